/*
 * Wraps the shared dialog frame layout. inflate builds it with no parent, and the constructor
 * caches the close button and the content FrameLayout, so callers reach both as fields and show
 * the whole frame through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.fennenex.afinadorlite.R;

/**
 * Binding for the dialogs' frame, dialog_container: a close button over the content.
 */
public final class DialogContainerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View closeButton;

  @NonNull
  public final FrameLayout contentContainer;

  private DialogContainerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.closeButton = rootView.findViewById(R.id.close_button);
    this.contentContainer = rootView.findViewById(R.id.content_container);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from one. The cast needs the layout's root to
    // be a LinearLayout.
    return new DialogContainerBinding((LinearLayout) inflater.inflate(R.layout.dialog_container, null, false));
  }
}
