/*
 * Shows the settings and help list with a banner ad below it. onCreate applies the style, builds
 * the list with a header and footer around a SettingsAdapter, and registers the banner container
 * in adContainers so BaseActivity can hide it once the loader is ready. The adapter is registered
 * with SettingsManager between onStart and onStop, and its items reload on every onResume. The
 * banner is released on back navigation and in onDestroy.
 */
package com.fennenex.afinadorlite.Activities;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.gms.ads.AdSize;
import com.fennenex.afinadorlite.R;

import unnamed.BannerAdController;
import unnamed.SettingsAdapter;
import unnamed.SettingsManager;

public class HelpPreferencesActivity extends BaseActivity {

    private SettingsAdapter settingsAdapter;
    private BannerAdController bannerAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // applyTheme runs before setContentView, so any theme it sets is in place when the layout
        // inflates.
        this.applyTheme(R.style.SettingsTheme_Light, R.style.SettingsTheme);
        this.setContentView(R.layout.help_and_preferences);

        Toolbar toolbar = (Toolbar)findViewById(R.id.app_bar);
        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView listView = (ListView) this.findViewById(R.id.listView);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Header and footer are added before setAdapter, because older Android versions reject
        // adding them afterwards.
        listView.addHeaderView(inflater.inflate(R.layout.help_and_preferences_cell_header, listView, false));
        listView.addFooterView(inflater.inflate(R.layout.help_and_preferences_cell_help, listView, false));

        this.settingsAdapter = new SettingsAdapter(this, this);
        listView.setAdapter(this.settingsAdapter);

        ViewGroup adContainer = (ViewGroup) this.findViewById(R.id.bannerContainer);
        // A one-element array, so BaseActivity's ready callback hides and empties exactly this
        // container.
        this.adContainers = new ViewGroup[]{adContainer};
        this.bannerAd = new BannerAdController(
                this,
                adContainer,
                AdSize.MEDIUM_RECTANGLE,
                this.getResources().getString(R.string.mopub_id_banner_settings)
        );
        this.bannerAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Guarded because onDestroy releases the banner too.
        if(this.bannerAd != null)
            this.bannerAd.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's Up arrow takes the same path as Back, so it also releases the
                // banner.
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the adapter is registered only while the screen
        // is started.
        SettingsManager.register(this.settingsAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        SettingsManager.unregister(this.settingsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        SettingsManager manager = SettingsManager.getInstance();
        // The items are replaced on each resume, so changes made on other screens show without
        // recreating the activity.
        this.settingsAdapter.items = manager.getSettings(this);
        this.settingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        if(this.bannerAd != null)
            this.bannerAd.destroy();
        super.onDestroy();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // View.VISIBLE equals 0, which as a system UI visibility value clears every hiding flag
        // after a multi-window change.
        this.getWindow().getDecorView().setSystemUiVisibility(View.VISIBLE);
    }
}
