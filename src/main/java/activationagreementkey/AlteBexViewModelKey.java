package activationagreementkey;

/**
 * The key of AlteBexViewModel in the view model map: its fully qualified class name.
 */
public final class AlteBexViewModelKey {
  private AlteBexViewModelKey() {
  }

  public static String provide() {
    return "com.sap.ariba.mint.aribasupplier.login.presentation.ui.altebex.AlteBexViewModel";
  }
}
