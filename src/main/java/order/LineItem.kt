/*
 * One order line's identity, part, quantity, pricing and shipping; only lineItemNumber, needBy,
 * needsSes and type are non-null.
 */
package order

data class LineItem(
    val desc: String?,
    val hasScheduleLines: Boolean?,
    val hideAmount: Boolean?,
    val hideUnitPrice: Boolean?,
    val isBlanket: Boolean?,
    val isParent: Boolean?,
    val isRecurring: Boolean?,
    val itemStatuses: String?,
    val lineItemId: String?,
    val lineItemNumber: String,
    val needBy: Long,
    val needsSes: Boolean,
    val partNumber: String?,
    var buyerPartId: String?,
    val quantity: String?,
    val shipToAddress: ShipToAddress?,
    val subTotal: SubTotal?,
    val type: String,
    val unitOfMeasure: String?,
    val unitPrice: UnitPrice?
)
