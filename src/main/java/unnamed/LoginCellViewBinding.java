/*
 * Wraps the login cell layout and looks up its icon, title, description and dismiss button once,
 * so callers reach them as fields. inflate builds the view tree and can add it to a parent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.fennenex.afinadorlite.R;

/** Binding for the login cell layout (login_cell_view). */
public final class LoginCellViewBinding {
  @NonNull public final LinearLayout loginContainer;
  @NonNull public final ImageView userIcon;
  @NonNull public final TextView titleText;
  @NonNull public final TextView descriptionText;
  @NonNull public final Button dismissButton;

  private LoginCellViewBinding(@NonNull View root) {
    // The layout's root view must be a LinearLayout, or this cast throws.
    loginContainer = (LinearLayout) root;
    userIcon = root.findViewById(R.id.user_icon);
    titleText = root.findViewById(R.id.title_text);
    descriptionText = root.findViewById(R.id.description_text);
    dismissButton = root.findViewById(R.id.dismiss_button);
  }

  @NonNull
  public static LoginCellViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the layout's own root rather than the parent,
    // which the constructor needs; the view is then added by hand.
    View root = inflater.inflate(R.layout.login_cell_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LoginCellViewBinding(root);
  }
}
