package builders;

import androidx.lifecycle.SavedStateHandle;

import app.di.ViewModelComponent;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

public interface ViewModelBuilder extends ViewModelComponentBuilder {
  @Override
  ViewModelBuilder savedStateHandle(SavedStateHandle handle);

  /**
   * No view model binding reads the view model lifecycle, so it is not kept.
   */
  @Override
  default ViewModelBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
    return this;
  }

  @Override
  ViewModelComponent build();
}
