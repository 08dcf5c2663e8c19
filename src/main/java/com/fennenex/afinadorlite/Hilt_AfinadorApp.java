/*
 * Builds the application's dependency component and injects the AfinadorApp instance before normal
 * startup continues. The component comes from a ComponentManager whose supplier builds it with the
 * application itself as the context module. inject casts the component to AfinadorAppInjector and
 * runs at most once. onCreate calls it before super.onCreate, so injected fields are already set
 * when the parent's startup runs.
 */
package com.fennenex.afinadorlite;

import androidx.multidex.MultiDexApplication;

import unnamed.AfinadorAppInjector;
import unnamed.ApplicationContextModule;
import unnamed.ComponentManager;
import unnamed.ComponentSupplier;
import unnamed.GeneratedComponent;
import unnamed.ViewUnwrapper;

public abstract class Hilt_AfinadorApp extends MultiDexApplication implements GeneratedComponent {
  public final ComponentManager componentManager = new ComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerAfinadorApp_HiltComponents_ApplicationC.builder()
              .applicationContextModule(new ApplicationContextModule(Hilt_AfinadorApp.this)).build();
        }
      });

  public final ComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public boolean injected = false;

  public void inject() {
    if (!injected) {
      // The flag is set before injecting, so a repeated call skips injection.
      injected = true;
      ((AfinadorAppInjector) generatedComponent()).injectAfinadorApp(((AfinadorApp) ViewUnwrapper.unwrap(this)));
    }
  }

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }
}
