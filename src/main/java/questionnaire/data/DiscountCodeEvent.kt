package questionnaire.data

/**
 * Posted when the shown response fee changes: the amount, its currency code and whether the
 * discount covers the whole fee.
 */
class DiscountCodeEvent(val amount: String?, val currency: String?, val isFullDiscount: Boolean)
