package internal;

import dagger.internal.Preconditions;

public final class Checks {
  private Checks() {
  }

  public static <T> T checkNotNull(T reference) {
    return Preconditions.checkNotNull(reference);
  }

  /**
   * Fails with "<class> must be set" when a builder is built without a required value.
   */
  public static <T> void checkBuilderRequirement(T requirement, Class<T> clazz) {
    Preconditions.checkBuilderRequirement(requirement, clazz);
  }
}
