/*
 * Gives an AppCompat image view Hilt field injection from either constructor, except in the
 * layout-editor preview. inject builds the ViewComponentManager lazily through
 * getComponentManager, casts its generated component to RadioButtonInjector and injects the
 * RadioButtonImageView subclass.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.fennenex.afinadorlite.customViews.RadioButtonImageView;

import dagger.hilt.android.internal.managers.ViewComponentManager;

public abstract class BaseRadioButtonImageView extends AppCompatImageView implements ComponentManagerHolder {
  public ViewComponentManager componentManager;
  public boolean injected;

  public BaseRadioButtonImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    if (!isInEditMode()) {
      inject();
    }
  }

  public final ViewComponentManager getComponentManager() {
    // Created on first access, so the first constructor call to inject is what builds the manager.
    if (this.componentManager == null) {
      componentManager = createComponentManager();
    }

    return componentManager;
  }

  public ViewComponentManager createComponentManager() {
    return new ViewComponentManager(this, false);
  }

  public void inject() {
    // The flag makes repeat calls to inject do nothing, so fields are injected at most once per
    // view.
    if (!injected) {
      injected = true;
      ((RadioButtonInjector) generatedComponent()).injectRadioButtonImageView((RadioButtonImageView) ViewUnwrapper.cast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public BaseRadioButtonImageView(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (!isInEditMode()) {
      inject();
    }
  }
}
