/*
 * Sets up the main portrait screen that stays on: it records a page view, styles the ad banner and
 * puts the fragment from AfinadorUiFragment.newInstance into the main container, giving it a click
 * listener that opens InfoAct. The running instance is kept in a static field so that the
 * listener, and any caller of getContext, can reach it.
 */
package com.fennenex.afinadorlite.Activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.AdView;
import com.fennenex.afinador_backend.Backend.GoogleAnalyticsMgr;
import com.fennenex.afinador_backend.Fragments.AfinadorUiFragment;
import com.fennenex.afinadorlite.Backend.BannerSettings;
import com.fennenex.afinadorlite.R;

public class AfinadorAct extends SherlockFragmentActivity {

    private static Activity context;

    public void onCreate( Bundle savedInstanceState ) {

        // requestWindowFeature has to run before setContentView, so the window flags and
        // orientation are set before the layout is applied.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );

        super.onCreate( savedInstanceState );
        setContentView(R.layout.my_main );

        context = this;

        GoogleAnalyticsMgr.trackPage( this, "Home Screen" );

        BannerSettings bannerSettings = new BannerSettings( (AdView) findViewById( R.id.adView ) );
        bannerSettings.applyDefaultStyle();

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        AfinadorUiFragment frag = AfinadorUiFragment.newInstance(
            new View.OnClickListener() {
                public void onClick( View v ) {
                    // The listener starts InfoAct through the static context rather than the
                    // clicked view, so getContext must be non-null when the click arrives.
                    Intent newAct = new Intent( AfinadorAct.getContext(), InfoAct.class );
                    AfinadorAct.getContext().startActivity( newAct );
                }
            }
        );
        fragmentTransaction.replace(R.id.mainFragment, frag);
        // Unlike commit, this does not throw if the activity state was already saved, though the
        // replacement may then be missing after a restore.
        fragmentTransaction.commitAllowingStateLoss();

    }

    @Override
    protected void onDestroy() {

        // The identity check keeps a newer instance, created before this one is destroyed, from
        // having its reference cleared.
        if ( context == this ) {
            context = null;
        }
        super.onDestroy();

    }

    public static Activity getContext() {

        return context;

    }

}
