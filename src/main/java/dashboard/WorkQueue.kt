package dashboard

import serialization.JsonName

/**
 * Work queue groups, each serialized under its own constant name.
 */
enum class WorkQueue {
    /**
     * Each annotation string is the serialized value, separate from the Kotlin name; renaming a
     * constant must keep its string, or values already written will no longer match any constant.
     */
    @JsonName("LEAD_GROUP_NEW") LEAD_GROUP_NEW,
    @JsonName("PO_GROUP_NEW") PO_GROUP_NEW,
    @JsonName("PO_GROUP_TO_CONFIRM") PO_GROUP_TO_CONFIRM,
    @JsonName("PO_GROUP_TO_SHIP") PO_GROUP_TO_SHIP,
    @JsonName("PO_GROUP_TO_INVOICE") PO_GROUP_TO_INVOICE,
    @JsonName("PO_GROUP_NEEDS_ATTENTION") PO_GROUP_NEEDS_ATTENTION,
    @JsonName("INVOICE_GROUP_PENDING_APPROVAL") INVOICE_GROUP_PENDING_APPROVAL,
    @JsonName("INVOICE_GROUP_REJECTED") INVOICE_GROUP_REJECTED,
    @JsonName("INVOICE_GROUP_PENDING_PAYMENT") INVOICE_GROUP_PENDING_PAYMENT,
    @JsonName("COLLABORATION_REQUESTS") COLLABORATION_REQUESTS,
    @JsonName("ENABLEMENT_TASKS") ENABLEMENT_TASKS,
    @JsonName("PO_GROUP_ALL") PO_GROUP_ALL,
    @JsonName("INVOICE_GROUP_ALL") INVOICE_GROUP_ALL,
    @JsonName("QUESTIONNAIRES_NEW") QUESTIONNAIRES_NEW,
}
