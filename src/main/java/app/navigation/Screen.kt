/*
 * Names the navigation destinations as a closed set of singleton objects, each carrying a
 * screenName string that always equals the object's own name.
 */
package app.navigation

sealed class Screen(val screenName:String) {
    object SwitchAccountScreen : Screen("SwitchAccountScreen")
    object LoginScreen : Screen("LoginScreen")
    object AlteBexScreen :Screen("AlteBexScreen")
    object ActivationBusinessRoleScreen :Screen("ActivationBusinessRoleScreen")
    object ResendEmailScreen :Screen("ResendEmailScreen")
    object CommodityScreen :Screen("CommodityScreen")
    object ObbeTraShipScreen :Screen("ObbeTraShipScreen")
    object ObbeTraShipIntermediateScreen :Screen("ObbeTraShipIntermediateScreen")
    object ObbeTraShipSuccessScreen :Screen("ObbeTraShipSuccessScreen")

}
