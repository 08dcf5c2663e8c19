/*
 * Drives the watch tuner activity end to end under Robolectric through WatchTunerRun's helpers.
 * start launches it with a tone source and a granted or denied RECORD_AUDIO, run advances the main
 * looper alongside real time, and screen reads the note, frequency text and colour state.
 * awaitInTune polls that reading until it ends in "in tune". Each test destroys the controller
 * before it asserts.
 */
package com.fennenex.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** The watch tuner started from its launcher entry, the microphone fed by WatchTunerRun.Microphone. */
@RunWith(RobolectricTestRunner.class)
public class WatchTunerTest {
    /** Lets the tuner run for up to 3 s, until its screen shows a note in tune; what it shows then. */
    private static String awaitInTune(ActivityController<? extends Activity> controller) throws InterruptedException {
        String screen = "";
        // Thirty rounds of 100 ms make the 3 s limit. The empty starting string never ends with
        // "in tune", so at least one round always runs.
        for (int i = 0; i < 30 && !screen.endsWith("in tune"); i++) {
            WatchTunerRun.run(100);
            screen = WatchTunerRun.screen(controller.get());
        }
        return screen;
    }

    @Test
    public void tone440ShowsAInTune() throws Exception {
        ActivityController<? extends Activity> controller = WatchTunerRun.start(WatchTunerRun.Microphone.sine(440, 4), true);
        String screen = awaitInTune(controller);
        controller.pause().stop().destroy();
        // Accepts a frequency text from 440.0 to 441.9 followed by " Hz", with note A in the
        // in-tune colour.
        assertTrue(screen, screen.matches("A \\| 44[01]\\.\\d Hz \\| in tune"));
    }

    @Test
    public void turningTheWatchTunesOnTheNewScreenOnly() throws Exception {
        ActivityController<? extends Activity> controller = WatchTunerRun.start(WatchTunerRun.Microphone.sine(440, 4), true);
        WatchTunerRun.run(500);
        Activity old = controller.get();
        // Rebuilds the activity as a configuration change would, while old still refers to the
        // first instance.
        controller.recreate();
        TextView oldFrequency = old.findViewById(R.id.frequency);
        // Blanking the old screen's label makes the final check meaningful: if readings still
        // reached the old activity, its frequency text would no longer be empty.
        oldFrequency.setText("");
        String screen = awaitInTune(controller);
        controller.pause().stop().destroy();
        assertTrue(screen, screen.matches("A \\| 44[01]\\.\\d Hz \\| in tune"));
        assertEquals("", oldFrequency.getText().toString());
    }

    @Test
    public void deniedPermissionRecordsNothing() throws Exception {
        WatchTunerRun.Microphone microphone = WatchTunerRun.Microphone.sine(440, 2);
        ActivityController<? extends Activity> controller = WatchTunerRun.start(microphone, false);
        // With RECORD_AUDIO denied, the activity has asked for it. Answering every requested
        // permission with PERMISSION_DENIED runs the activity's own result handler, as a user
        // refusing would.
        ShadowActivity.PermissionsRequest request = shadowOf(controller.get()).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        controller.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        WatchTunerRun.run(1000);
        String screen = WatchTunerRun.screen(controller.get());
        controller.pause().stop().destroy();
        // reads counts readInByteArray calls, so 0 means no AudioRecord was ever read. The screen
        // keeps an empty note, the prompt text and the grey idle colour.
        assertEquals(0, microphone.reads);
        assertEquals(" | Play the string | idle", screen);
    }
}
