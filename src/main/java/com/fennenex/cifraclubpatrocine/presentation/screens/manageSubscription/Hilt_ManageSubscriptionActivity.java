/*
 * Base activity that injects ManageSubscriptionActivity's dependencies through a Hilt component as
 * soon as the activity's context is available. The constructor registers a context-available
 * listener that calls injectActivity. The component manager is created lazily under a lock.
 * onCreate sets up a retained view-model holder when the application is a GeneratedApplication,
 * and onDestroy clears it. getDefaultViewModelProviderFactory wraps the default factory so Hilt
 * creates the view models.
 */
package com.fennenex.cifraclubpatrocine.presentation.screens.manageSubscription;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import unnamed.ActivityComponentManager;
import unnamed.ActivityRetainedViewModelHolder;
import unnamed.GeneratedApplication;
import unnamed.GeneratedComponent;
import unnamed.HiltViewModelFactory;
import unnamed.ManageSubscriptionActivityInjector;
import unnamed.OnContextAvailableListener;
import unnamed.ViewUnwrapper;

public abstract class Hilt_ManageSubscriptionActivity extends FragmentActivity implements GeneratedComponent {
  /**
   * volatile together with componentLock gives double-checked locking. The outer null check avoids
   * locking once the manager exists, and the inner one stops two threads from each creating a
   * manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  /**
   * Guards injectActivity so injection happens only once per activity instance, even if the
   * listener fires again.
   */
  public boolean injected = false;

  public ActivityRetainedViewModelHolder activityRetainedManager;

  public Hilt_ManageSubscriptionActivity() {
    addContextListener();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in so that view models Hilt does not handle can still be
    // created the default way.
    return HiltViewModelFactory.createFactory(this, super.getDefaultViewModelProviderFactory());
  }

  public final void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initRetainedComponent();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // This is null when the application is not a GeneratedApplication, because
    // initRetainedComponent then never assigns it.
    if (activityRetainedManager != null) {
      activityRetainedManager.clear();
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final void initRetainedComponent() {
    if (getApplication() instanceof GeneratedApplication) {
      activityRetainedManager = componentManager().createViewModelHolder();
      // Initialization is skipped when the holder is already initialized, so the creation extras
      // are applied only once.
      if (!activityRetainedManager.isInitialized()) {
        activityRetainedManager.initialize(getDefaultViewModelCreationExtras());
      }
    }
  }

  public void injectActivity() {
    if (!injected) {
      // The flag is set before injecting, so a call made again during injection does nothing.
      injected = true;
      ((ManageSubscriptionActivityInjector) generatedComponent()).inject(ViewUnwrapper.unwrap(this));
    }
  }
}
