/*
 * Declares the retained component that the Hilt runtime reaches through two entry points. One
 * gives the builder for activity components, and the other gives the retained lifecycle. Both
 * overrides only forward to abstract accessors.
 */
package app.di;

import builders.ActivityBuilder;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.lifecycle.RetainedLifecycle;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Lives as long as one activity across configuration changes; it builds that activity's
 * components.
 */
public abstract class RetainedComponent
    implements ActivityRetainedComponent, GeneratedComponent,
        ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {
  public abstract ActivityBuilder activityBuilder();

  public abstract RetainedLifecycle retainedLifecycle();

  @Override
  public ActivityComponentBuilder activityComponentBuilder() {
    return activityBuilder();
  }

  /**
   * The cast narrows the result of retainedLifecycle() to ActivityRetainedLifecycle. It throws
   * ClassCastException if that object is of another type.
   */
  @Override
  public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
    return (ActivityRetainedLifecycle) retainedLifecycle();
  }
}
