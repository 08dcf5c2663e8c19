/*
 * Gates an audio engine behind the microphone permission for the screens that extend this abstract
 * activity. onStart asks requestAudioPermission on Android M and later, stores the answer in the
 * static AudioEngine.permissionGranted, and binds and starts the engine when it is true. When the
 * system prompt is needed, onRequestPermissionsResult later starts the engine or shows a tappable
 * denied message that asks again. onStop stops the engine. Both onStart and onStop skip the engine
 * while themeApplied is set.
 */
package com.fennenex.afinadorlite.Activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.support.design.widget.Snackbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.fennenex.afinadorlite.R;

import unnamed.AppNavigator;
import unnamed.AudioEngine;

public abstract class AudioActivity extends BaseActivity {

    /**
     * True from the moment a request is sent until a non-empty result arrives, so an onStart in
     * between does not request again.
     */
    private boolean permissionRequested = false;
    private Snackbar permissionSnackbar;

    @Override
    public void onStart() {
        super.onStart();
        if(!this.themeApplied && !this.permissionRequested) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Below API M this line is skipped and permissionGranted keeps whatever static
                // value it already had.
                AudioEngine.permissionGranted = this.requestAudioPermission();
                if (this.permissionSnackbar != null && AudioEngine.permissionGranted) {
                    this.permissionSnackbar.a(3);
                    View deniedMessage = this.findViewById(R.id.permission_denied_message);
                    if(deniedMessage != null)
                        deniedMessage.setVisibility(View.GONE);
                }
            }

            if(AudioEngine.permissionGranted) {
                AudioEngine.getInstance().bind(this, true);
                AudioEngine.getInstance().start();
            }
        }
    }

    @Override
    public void onPause() {
        View deniedMessage = this.findViewById(R.id.permission_denied_message);
        if(deniedMessage != null)
            deniedMessage.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Mirrors onStart, which also leaves the engine alone while themeApplied is true.
        if(! this.themeApplied)
            AudioEngine.getInstance().stop();
        super.onStop();
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final boolean requestAudioPermission() {
        // Already granted: returns true without prompting and leaves permissionRequested
        // unchanged.
        if(this.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
            return true;

        if (this.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            View view = this.findViewById(android.R.id.content);
            // A new snackbar is built only when none exists yet or the current one fails its b()
            // check.
            if (view != null && (this.permissionSnackbar == null || !this.permissionSnackbar.b())) {
                this.permissionSnackbar = Snackbar.a(view);
                View snackBarView = this.permissionSnackbar.c;
                TypedValue typedValue = new TypedValue();
                Resources.Theme t = this.getTheme();
                // The same TypedValue is reused for the text colour, so the background colour must
                // be read from data before the second resolveAttribute overwrites it.
                t.resolveAttribute(R.attr.colorPrimary, typedValue, true);
                snackBarView.setBackgroundColor(typedValue.data);
                TextView tv = (TextView) snackBarView.findViewById(R.id.snackbar_text);
                t.resolveAttribute(R.attr.optionListFontColor, typedValue, true);
                tv.setTextColor(typedValue.data);
                tv.setMaxLines(3);
                this.permissionSnackbar.a();
            }
        }

        this.permissionRequested = true;
        // Returns false even though the user may still grant; that grant is handled in
        // onRequestPermissionsResult, which starts the engine itself.
        this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION}, 101);
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 101 matches the request above. An empty result array skips all handling, including
        // clearing permissionRequested.
        if (requestCode == 101 && grantResults.length > 0) {
            if (this.permissionSnackbar != null)
                this.permissionSnackbar.a(3);

            // Cleared so a later onStart or a tap on the denied message can request again.
            this.permissionRequested = false;
            // Index 0 is RECORD_AUDIO, the first entry of the array passed to requestPermissions.
            if(grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                AudioEngine.permissionGranted = true;
                AudioEngine.getInstance().bind(this, true);
                AudioEngine.getInstance().start();
            } else {
                AudioEngine.permissionGranted = false;
                final View deniedMessage = this.findViewById(R.id.permission_denied_message);
                if(deniedMessage != null) {
                    deniedMessage.setVisibility(View.VISIBLE);
                    // Tapping the message asks again and hides it. A new denial shows it again.
                    deniedMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            AudioActivity.this.requestAudioPermission();
                            deniedMessage.setVisibility(View.GONE);
                        }
                    });
                }
            }

            // Index 1 is ACCESS_FINE_LOCATION. If it is denied, the app settings open whatever the
            // audio result was.
            if(grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                AppNavigator.openAppSettings(this);
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
