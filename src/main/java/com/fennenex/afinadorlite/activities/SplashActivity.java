/*
 * Shows a themed splash for one second and then opens MainActivity, or opens it immediately when
 * the light layout is used. Meanwhile it starts the shared DataLoader's background load with this
 * activity registered as a listener. onPreferencesLoaded writes the default settings when it
 * receives false.
 */
package com.fennenex.afinadorlite.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.fennenex.afinadorlite.R;

import unnamed.InstrumentFactory;
import unnamed.InstrumentType;
import unnamed.PreferencesManager;
import unnamed.ThemeModes;
import unnamed.PrecisionMode;
import unnamed.SensitivityMode;
import unnamed.DataLoader;
import unnamed.DataLoader$LoadTask;
import unnamed.BooleanCallback;
import unnamed.DeviceUtils;

public class SplashActivity extends ThemeAwareActivity implements BooleanCallback {

    private final int splashDelayMillis = 1000;

    /**
     * Guards launchMain so MainActivity is started, and the splash finished, only once even if
     * launchMain is called again.
     */
    private boolean launched = false;

    private final Handler splashHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        super.applyTheme(R.style.MainAppTheme_Light, R.style.MainAppTheme);

        // In the dark-layout case the splash layout follows the stored theme: LIGHT uses
        // splashscreen_light, and any other theme uses splashscreen_dark.
        if(!DeviceUtils.useLightLayout(getBaseContext())){
            //show the splash screen
            if(this.theme.equals(ThemeModes.Theme.LIGHT)){
                setContentView(R.layout.splashscreen_light);
            }else{
                setContentView(R.layout.splashscreen_dark);
            }

            //instantiate new handler for the splash
            splashHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    //call main activity
                    launchMain();
                }

            }, splashDelayMillis);
        }else{
            launchMain();
        }

        //make sure instruments etc have been loaded
        DataLoader.getInstance().addListener(this);
        DataLoader loader = DataLoader.getInstance();
        // The state moves to RUNNING before the thread starts, so a later onCreate that finds
        // RUNNING does not start a second load. The listener is added before this check.
        if (loader.state == DataLoader.Loading.State.WAIT) {
            loader.state = DataLoader.Loading.State.RUNNING;
            new Thread(new DataLoader$LoadTask(loader)).start();
        }
    }

    private void launchMain() {
        if(!launched){
            Intent mainActivityIntent = new Intent(SplashActivity.this, MainActivity.class);
            startActivity(mainActivityIntent);
            finish();
            launched = true;
        }
    }

    @Override
    public void onDestroy(){
        // Removes the pending delayed launch, so launchMain cannot run after the activity is
        // destroyed.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public final void onPreferencesLoaded(final boolean loaded) {
        // nothing stored yet: write the default settings
        if (!loaded) {
            final PreferencesManager preferences = PreferencesManager.getInstance();
            preferences.putString("SENSIBILITY_KEY", SensitivityMode.DEFAULT.toString());
            preferences.putFloat("SENSIBILITY_KEY_CUSTOM_VALUE", 0.0f);
            preferences.putString("PRECISION_KEY", PrecisionMode.DEFAULT.toString());
            preferences.putString("THEME_KEY", ThemeModes.Theme.DARK.toString());
            preferences.setInstrument(InstrumentFactory.forType(preferences.context.getResources(), InstrumentType.Kind.GUITAR));
        }
    }
}
