/*
 * Wraps the register-e-mail dialog layout. inflate builds it with no parent, and the constructor
 * looks up the register and close buttons once, so callers set listeners through the fields and
 * show getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.fennenex.afinadorlite.R;

/**
 * Binding for the prompt to register an e-mail, dialog.
 */
public final class DialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View registerButton;

  @NonNull
  public final View closeButton;

  private DialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.registerButton = rootView.findViewById(R.id.register_button);
    this.closeButton = rootView.findViewById(R.id.close_button);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout's root must be a LinearLayout, or this cast throws.
    return new DialogBinding((LinearLayout) inflater.inflate(R.layout.dialog, null, false));
  }
}
