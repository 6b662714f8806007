package orderskey;

/**
 * The key of OrdersViewModel in the view model map: its fully qualified class name.
 */
public final class OrdersViewModelKey {
  private OrdersViewModelKey() {
  }

  public static String provide() {
    return "com.sap.ariba.mint.aribasupplier.orders.presentation.viewmodel.OrdersViewModel";
  }
}
