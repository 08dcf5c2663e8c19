/*
 * Reads the theme mode from the injected settings when the activity is created and offers helpers
 * to pick a light or dark style from it. On restart it compares the recorded mode with the current
 * setting and, if they differ, relaunches the app at MainActivity.
 */
package com.fennenex.afinadorlite.activities;

import android.content.Intent;
import android.os.Bundle;

import com.fennenex.afinadorlite.activities.main.MainActivity;

import unnamed.InjectableActivity;
import unnamed.SettingsStore;
import unnamed.ThemeMode;

import javax.inject.Inject;

public abstract class ThemeAwareActivity extends InjectableActivity {
    @Inject
    public SettingsStore themeProvider;
    public ThemeMode currentTheme;

    /**
     * Only LIGHT selects the first style; any other mode selects the dark one. currentTheme is
     * null until onCreate has run.
     */
    public void setThemeForMode(int light, int dark) {
        if (currentTheme.equals(ThemeMode.LIGHT)) {
            setTheme(light);
        } else {
            setTheme(dark);
        }
    }

    public boolean isLightTheme() {
        return currentTheme.equals(ThemeMode.LIGHT);
    }

    public void restartToMain() {
        // Finishing every activity in the affinity first means the new MainActivity starts with
        // nothing stale behind it.
        finishAffinity();
        startActivity(new Intent(getApplicationContext(), MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentTheme = themeProvider.getTemperamentPref().getValue();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        if (currentTheme != themeProvider.getTemperamentPref().getValue()) {
            restartToMain();
        }
    }
}
