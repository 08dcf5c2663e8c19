/*
 * Inflates the app_settings_dialog layout and exposes its root and the settings button.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.fennenex.afinadorlite.R;

/**
 * Binding for the microphone-permission message, app_settings_dialog.
 */
public final class AppSettingsDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View settingsButton;

  private AppSettingsDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Looked up only once, here; the field keeps whatever findViewById returned for
    // settings_button.
    this.settingsButton = rootView.findViewById(R.id.settings_button);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSettingsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the caller attaches the root itself. The layout's root must be a
    // LinearLayout for the cast to hold.
    return new AppSettingsDialogBinding((LinearLayout) inflater.inflate(R.layout.app_settings_dialog, null, false));
  }
}
