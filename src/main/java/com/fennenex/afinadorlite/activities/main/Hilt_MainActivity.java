/*
 * Injects the main activity's dependencies once, when the context-available listener fires, by
 * casting itself to the component manager, fetching its generated component as the main-activity
 * injector, and passing itself in.
 */
package com.fennenex.afinadorlite.activities.main;

import android.content.Context;

import com.fennenex.afinadorlite.activities.AudioActivity;

import unnamed.Casts;
import unnamed.ComponentManager;
import unnamed.ContextAvailableListener;
import unnamed.MainActivityInjector;

public abstract class Hilt_MainActivity extends AudioActivity {
  public boolean injected = false;

  public Hilt_MainActivity() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new ContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // Setting the flag before injecting makes every later call, from the listener or elsewhere, do
    // nothing.
    if (!injected) {
      injected = true;
      ((MainActivityInjector) ((ComponentManager) Casts.unsafeCast(this)).generatedComponent())
          .injectMainActivity((MainActivity) Casts.unsafeCast(this));
    }
  }
}
