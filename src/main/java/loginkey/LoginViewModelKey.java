package loginkey;

/**
 * The key of LoginViewModel in the view model map: its fully qualified class name.
 */
public final class LoginViewModelKey {
  private LoginViewModelKey() {
  }

  public static String provide() {
    return "com.sap.ariba.mint.aribasupplier.login.presentation.ui.loginFlow.LoginViewModel";
  }
}
