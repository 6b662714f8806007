/*
 * Enumerates the screen kinds carried by ShowInfoDetail; labels can differ from constant names,
 * for example ShipAddress is "Ship to".
 */
package app.order

enum class ScreenType(val label: String) {
    Attachment("Attachment"),
    Amount("Amount"),
    OrderReference("Order Reference"),
    ShipAddress("Ship to"),
    Comments("Comments"),
    PaymentTerms("Payment Terms"),
    Remmitance("Remmitance"),
    SchedulePayments("Schedule Payment"),
    RelatedDocuments("Related Document"),
}
