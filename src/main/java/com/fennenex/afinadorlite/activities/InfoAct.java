/*
 * Shows the portrait info screen that AfinadorAct opens: it records a page view, styles the ad
 * banner and places the fragment from InfoFragment.newInstance into the info container. Like
 * AfinadorAct, it keeps its current instance in a static field for getContext.
 */
package com.fennenex.afinadorlite.Activities;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.AdView;
import com.fennenex.afinador_backend.Backend.GoogleAnalyticsMgr;
import com.fennenex.afinador_backend.Fragments.InfoFragment;
import com.fennenex.afinadorlite.Backend.BannerSettings;
import com.fennenex.afinadorlite.R;

public class InfoAct extends SherlockFragmentActivity {

    private static Activity context;

    public void onCreate( Bundle savedInstanceState ) {

        // The feature request must come before setContentView, so it runs ahead of super.onCreate
        // and the layout.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        super.onCreate( savedInstanceState );
        setContentView( R.layout.my_info );

        // Stores the latest instance statically for getContext(). Cleared in onDestroy.
        context = this;

        GoogleAnalyticsMgr.trackPage(this, "Info Screen");

        BannerSettings bannerSettings = new BannerSettings( (AdView) findViewById( R.id.adView ) );
        bannerSettings.applyDefaultStyle();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        InfoFragment frag = InfoFragment.newInstance();
        fragmentTransaction.replace( R.id.infoFragment, frag );
        // Commits even if the state was already saved, at the cost of the fragment possibly not
        // being restored.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {

        // Clears only when the field still refers to this instance, so a newer instance keeps its
        // reference.
        if ( context == this ) {
            context = null;
        }
        super.onDestroy();

    }

    public static Activity getContext() {

        return context;

    }

}
