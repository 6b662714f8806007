package commoditieskey;

/**
 * The key of CommoditiesViewModel in the view model map: its fully qualified class name.
 */
public final class CommoditiesViewModelKey {
  private CommoditiesViewModelKey() {
  }

  public static String provide() {
    return "com.sap.ariba.mint.aribasupplier.login.presentation.ui.commoditiesFlow.CommoditiesViewModel";
  }
}
