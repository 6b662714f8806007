package invoiceskey;

/**
 * The key of InvoicesViewModel in the view model map: its fully qualified class name.
 */
public final class InvoicesViewModelKey {
  private InvoicesViewModelKey() {
  }

  public static String provide() {
    return "com.sap.ariba.mint.aribasupplier.invoices.presentation.viewmodel.InvoicesViewModel";
  }
}
