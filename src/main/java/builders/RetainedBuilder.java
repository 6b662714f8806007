package builders;

import app.di.RetainedComponent;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Builds the component that outlives configuration changes of one activity.
 */
public interface RetainedBuilder extends ActivityRetainedComponentBuilder {
  /**
   * No retained binding reads the saved state handle holder, so it is not kept.
   */
  @Override
  default RetainedBuilder savedStateHandleHolder(SavedStateHandleHolder holder) {
    return this;
  }

  @Override
  RetainedComponent build();
}
