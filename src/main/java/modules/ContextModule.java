package modules;

import android.content.Context;

/**
 * Carries the application context into the component builder.
 */
public final class ContextModule {
  private final Context applicationContext;

  public ContextModule(Context applicationContext) {
    this.applicationContext = applicationContext;
  }

  public Context provideContext() {
    return applicationContext;
  }
}
