/*
 * Enumerates the sections carried by SubLineItemDetail; each label equals its constant's name.
 */
package app.order

enum class DetailSection(val label: String) {
    Status("Status"),
    Description("Description"),
    ShipTo("ShipTo"),

}
