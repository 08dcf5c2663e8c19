/*
 * Inflates the settings row layout and looks up its four child views once, so callers reach them
 * as fields. inflate always inflates detached and then adds the row to the parent itself when
 * asked, so the constructor gets the row as its root either way.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.fennenex.afinadorlite.R;

/** Binding for a settings row (config_item_view). */
public final class ConfigItemViewBinding {
  @NonNull public final View root;
  @NonNull public final ImageView icon;
  @NonNull public final TextView title;
  @NonNull public final TextView subtitle;
  @NonNull public final ImageView lockIcon;

  private ConfigItemViewBinding(@NonNull View root) {
    this.root = root;
    icon = root.findViewById(R.id.icon);
    title = root.findViewById(R.id.title);
    subtitle = root.findViewById(R.id.subtitle);
    lockIcon = root.findViewById(R.id.lock_icon);
  }

  @NonNull
  public static ConfigItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false returns the row, not the parent, which the lookups in
    // the constructor need. A non-null parent must be given when attachToParent is true.
    View root = inflater.inflate(R.layout.config_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ConfigItemViewBinding(root);
  }
}
