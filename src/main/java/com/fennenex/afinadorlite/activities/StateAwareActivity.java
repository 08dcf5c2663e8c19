/*
 * Relays each activity lifecycle callback to every non-null listener in a public list, so other
 * objects can react to the activity's lifecycle without subclassing it. Listeners run in list
 * order, and null entries are skipped instead of failing.
 */
package com.fennenex.afinadorlite.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityLifecycleListener;

public abstract class StateAwareActivity extends AppCompatActivity {

    /**
     * The list is a plain ArrayList. Adding or removing a listener from inside a callback changes
     * it during a for-each loop and throws ConcurrentModificationException.
     */
    public List<ActivityLifecycleListener> lifecycleCallbacks = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Setup events (create, start, resume) call super before the listeners, so listeners see
        // the activity after the framework has handled the event.
        super.onCreate(savedInstanceState);
        for (ActivityLifecycleListener lifecycleCallback : lifecycleCallbacks) {
            if (lifecycleCallback != null) {
                lifecycleCallback.onCreate(savedInstanceState);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        for (ActivityLifecycleListener lifecycleCallback : lifecycleCallbacks) {
            if (lifecycleCallback != null) {
                lifecycleCallback.onStart();
            }
        }
    }

    @Override
    public void onStop() {
        // Teardown events (stop, pause, destroy) call the listeners before super. This lets
        // listeners release their work while the activity has not yet finished the event.
        for (ActivityLifecycleListener lifecycleCallback : lifecycleCallbacks) {
            if (lifecycleCallback != null) {
                lifecycleCallback.onStop();
            }
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        for (ActivityLifecycleListener lifecycleCallback : lifecycleCallbacks) {
            if (lifecycleCallback != null) {
                lifecycleCallback.onPause();
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ActivityLifecycleListener lifecycleCallback : lifecycleCallbacks) {
            if (lifecycleCallback != null) {
                lifecycleCallback.onResume();
            }
        }
    }

    @Override
    public void onDestroy() {
        for (ActivityLifecycleListener lifecycleCallback : lifecycleCallbacks) {
            if (lifecycleCallback != null) {
                lifecycleCallback.onDestroy();
            }
        }
        super.onDestroy();
    }
}
