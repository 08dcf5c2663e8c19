/*
 * Injects the onboarding activity's dependencies once, when the context-available listener fires,
 * by casting itself to the component manager, fetching its generated component as the onboarding
 * injector, and passing itself in.
 */
package com.fennenex.afinadorlite.activities.onboarding;

import android.content.Context;

import com.fennenex.afinadorlite.activities.base.BaseActivity;

import unnamed.Casts;
import unnamed.ComponentManager;
import unnamed.ContextAvailableListener;
import unnamed.OnboardingActivityInjector;

public abstract class Hilt_OnboardingActivity extends BaseActivity {
  public boolean injected = false;

  public Hilt_OnboardingActivity() {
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
      ((OnboardingActivityInjector) ((ComponentManager) Casts.unsafeCast(this)).generatedComponent())
          .injectOnboardingActivity((OnboardingActivity) Casts.unsafeCast(this));
    }
  }
}
