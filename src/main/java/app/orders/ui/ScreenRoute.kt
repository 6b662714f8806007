/*
 * Closed set of navigation destinations, each a singleton passing a fixed screen-name string to
 * the base constructor, so a when over routes can be exhaustive.
 */
package app.orders.ui

sealed class ScreenRoute(val screenName: String) {
    object OrderDetailRoute : ScreenRoute("OrderDetailScreen")
    object LineItemDetailRoute : ScreenRoute("LineItemDetailScreen")
    object OrderInfoDetailDescriptionRoute :
        ScreenRoute("OrderInfoDetailDescriptionScreen")
    object SubOrderDetailItemDescriptionRoute :
        ScreenRoute("SubOrderDetailItemDescriptionScreen")
    object ConfirmEntireOrderRoute : ScreenRoute("ConfirmEntireOrderScreen")
}
