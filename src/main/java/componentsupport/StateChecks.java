package componentsupport;

import dagger.hilt.internal.Preconditions;

public final class StateChecks {
  private StateChecks() {
  }

  public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
    Preconditions.checkState(expression, errorMessageTemplate, errorMessageArgs);
  }
}
