/*
 * Info detail screen kinds, each paired with a fixed label string.
 */
package app.action

enum class ScreenType(val type: String) {
    ScheduledPayments("Scheduled payments"),
    AmountDue("Amount due"),
    AddressType("AddressType"),
    Remittances("Remittances");
}
