package factories;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import builders.ViewModelBuilder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;

public final class ViewModelFactories {
  private ViewModelFactories() {
  }

  /**
   * What an activity or fragment needs to make its view models: the class names of the view
   * models the components provide, and the builder of a view model component.
   */
  public static final class FactorySource {
    private final Set<String> keys;
    private final ViewModelBuilder viewModelBuilder;

    FactorySource(Set<String> keys, ViewModelBuilder viewModelBuilder) {
      this.keys = keys;
      this.viewModelBuilder = viewModelBuilder;
    }

    /**
     * The Hilt runtime's factory maker; its factories make the keyed view models through a new
     * view model component, and leave the rest to the default factory.
     */
    public DefaultViewModelFactories.InternalFactoryFactory internalFactoryFactory() {
      Map<Class<?>, Boolean> keyClasses = new HashMap<>();
      for (String key : keys) {
        try {
          keyClasses.put(Class.forName(key), true);
        } catch (ClassNotFoundException e) {
          throw new IllegalStateException("No view model class " + key, e);
        }
      }
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keyClasses, viewModelBuilder);
    }
  }
}
