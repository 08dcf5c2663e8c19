/*
 * Injects the splash activity's dependencies once, when the context-available listener fires, by
 * casting itself to the component manager, fetching its generated component as the splash
 * injector, and passing itself in.
 */
package com.fennenex.afinadorlite.activities;

import android.content.Context;

import unnamed.Casts;
import unnamed.ComponentManager;
import unnamed.ContextAvailableListener;
import unnamed.SplashActivityInjector;

public abstract class Hilt_SplashActivity extends ThemeAwareActivity {
  public boolean injected = false;

  public Hilt_SplashActivity() {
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
    // The flag makes later calls a no-op, so the listener and any direct call cannot inject the
    // same instance twice.
    if (!injected) {
      injected = true;
      ((SplashActivityInjector) ((ComponentManager) Casts.unsafeCast(this)).generatedComponent())
          .injectSplashActivity((SplashActivity) Casts.unsafeCast(this));
    }
  }
}
