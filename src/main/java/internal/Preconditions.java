/*
 * Forwards checkState unchanged to the Hilt runtime's Preconditions, passing the expression,
 * message template and arguments.
 */
package internal;

public final class Preconditions {
  private Preconditions() {
  }

  public static void checkState(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
    dagger.hilt.internal.Preconditions.checkState(expression, errorMessageTemplate, errorMessageArgs);
  }
}
