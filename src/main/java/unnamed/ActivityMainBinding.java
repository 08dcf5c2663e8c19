/*
 * View binding for activity_main_tabs. inflate builds the root without a parent, and the
 * constructor looks each child up once by id, so callers read fields instead of searching the
 * tree. getRoot returns the inflated RelativeLayout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.fennenex.afinadorlite.R;
import com.fennenex.afinadorlite.customViews.ImmersiveContainerView;
import com.fennenex.cifraclubads.presentation.BannerView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binding for the main screen's layout, activity_main_tabs.
 */
public final class ActivityMainBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final ImmersiveContainerView immersiveContainer;

  @NonNull
  public final BannerView primaryBanner;

  @NonNull
  public final BannerView secondaryBanner;

  private ActivityMainBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
    this.bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
    this.immersiveContainer = rootView.findViewById(R.id.immersive_container);
    this.primaryBanner = rootView.findViewById(R.id.primaryBanner);
    this.secondaryBanner = rootView.findViewById(R.id.secondaryBanner);
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The layout's root must be a RelativeLayout for this cast. With no parent given, it gets
    // layout params only when it is added to one.
    return new ActivityMainBinding((RelativeLayout) inflater.inflate(R.layout.activity_main_tabs, null, false));
  }
}
