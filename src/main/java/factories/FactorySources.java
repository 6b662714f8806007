/*
 * Lets code outside this package build a FactorySource, whose constructor is package-private, from
 * class names and a builder.
 */
package factories;

import java.util.Set;

import builders.ViewModelBuilder;

public final class FactorySources {
  private FactorySources() {
  }

  public static ViewModelFactories.FactorySource create(Set<String> keys, ViewModelBuilder viewModelBuilder) {
    return new ViewModelFactories.FactorySource(keys, viewModelBuilder);
  }
}
