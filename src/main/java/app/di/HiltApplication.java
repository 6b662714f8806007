/*
 * Base application class that owns the root dependency component and injects itself into it once,
 * during onCreate. The component manager builds the component from the supplier, which passes this
 * application to HiltComponents.builder. generatedComponent returns that component, and
 * injectIfNeeded hands the application to it as an ApplicationState.
 */
package app.di;

import android.app.Application;

import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;

public abstract class HiltApplication extends Application
    implements GeneratedComponentManager<Object> {
  /**
   * Guards injectIfNeeded so that a repeated call does not inject a second time. The flag is set
   * before the injection call runs.
   */
  private boolean injected = false;

  private final ApplicationComponentManager componentManager =
      new ApplicationComponentManager(
          new ComponentSupplier() {
            @Override
            public Object get() {
              return HiltComponents.builder()
                  .applicationContextModule(new ApplicationContextModule(HiltApplication.this))
                  .build();
            }
          });

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  protected void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ApplicationStateInjector) generatedComponent()).injectApplicationState((ApplicationState) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    injectIfNeeded();
    super.onCreate();
  }
}
