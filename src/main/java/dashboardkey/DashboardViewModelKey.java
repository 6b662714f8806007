package dashboardkey;

/**
 * The key of DashboardViewModel in the view model map: its fully qualified class name.
 */
public final class DashboardViewModelKey {
  private DashboardViewModelKey() {
  }

  public static String provide() {
    return "com.sap.ariba.mint.aribasupplier.Dashboard.presentation.DashboardViewModel";
  }
}
