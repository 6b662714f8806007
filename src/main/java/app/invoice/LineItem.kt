/*
 * Holds one invoice line: identifiers, description, quantity, unit and pricing.
 */
package app.invoice

/**
 * Only the two hide flags may be null; quantity stays text.
 */
data class LineItem(
    val desc: String,
    val docId: String,
    val hideAmount: Boolean?,
    val hideUnitPrice: Boolean?,
    val lineItemNumber: String,
    val lineRef: String,
    val partNumber: String,
    val quantity: String,
    val subtotalAmount: SubtotalAmount,
    val type: String,
    val unitOfMeasure: String,
    val unitPrice: UnitPrice
)
