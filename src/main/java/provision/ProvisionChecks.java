package provision;

import dagger.internal.Preconditions;

public final class ProvisionChecks {
  private ProvisionChecks() {
  }

  /**
   * A module method that returns null fails here, at once, instead of passing null on.
   */
  public static <T> T requireProvided(T instance) {
    return Preconditions.checkNotNullFromProvides(instance);
  }
}
