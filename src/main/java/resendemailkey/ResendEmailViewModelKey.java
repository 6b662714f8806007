package resendemailkey;

/**
 * The key of ResendEmailViewModel in the view model map: its fully qualified class name.
 */
public final class ResendEmailViewModelKey {
  private ResendEmailViewModelKey() {
  }

  public static String provide() {
    return "com.sap.ariba.mint.aribasupplier.login.presentation.ui.resendEmail.ResendEmailViewModel";
  }
}
