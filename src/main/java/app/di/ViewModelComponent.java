package app.di;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.lifecycle.ViewModel;

import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;

import inject.InstanceProvider;

/**
 * The component of one view model. The Hilt runtime looks up the view model's provider by class
 * through the entry point below.
 */
public abstract class ViewModelComponent
    implements dagger.hilt.android.components.ViewModelComponent, GeneratedComponent,
        HiltViewModelFactory.ViewModelFactoriesEntryPoint {
  /**
   * Keyed by the view model's fully qualified class name.
   */
  public abstract Map<String, InstanceProvider<ViewModel>> viewModelProviders();

  @Override
  public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
    Map<Class<?>, javax.inject.Provider<ViewModel>> byClass = new HashMap<>();
    for (Map.Entry<String, InstanceProvider<ViewModel>> entry : viewModelProviders().entrySet()) {
      try {
        byClass.put(Class.forName(entry.getKey()), entry.getValue());
      } catch (ClassNotFoundException e) {
        throw new IllegalStateException("No view model class " + entry.getKey(), e);
      }
    }
    return byClass;
  }

  @Override
  public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
    return Collections.emptyMap();
  }
}
