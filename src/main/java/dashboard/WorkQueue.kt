/*
 * Lists work queue groups as an enum that Gson reads from and writes to JSON strings using each
 * SerializedName value.
 */
package dashboard

import com.google.gson.annotations.SerializedName

/**
 * Work queue groups, each serialized under its own constant name.
 */
enum class WorkQueue {
    /**
     * The annotation fixes the JSON text, so renaming a constant alone keeps its serialized form
     * unchanged.
     */
    @SerializedName("LEAD_GROUP_NEW") LEAD_GROUP_NEW,
    @SerializedName("PO_GROUP_NEW") PO_GROUP_NEW,
    @SerializedName("PO_GROUP_TO_CONFIRM") PO_GROUP_TO_CONFIRM,
    @SerializedName("PO_GROUP_TO_SHIP") PO_GROUP_TO_SHIP,
    @SerializedName("PO_GROUP_TO_INVOICE") PO_GROUP_TO_INVOICE,
    @SerializedName("PO_GROUP_NEEDS_ATTENTION") PO_GROUP_NEEDS_ATTENTION,
    @SerializedName("INVOICE_GROUP_PENDING_APPROVAL") INVOICE_GROUP_PENDING_APPROVAL,
    @SerializedName("INVOICE_GROUP_REJECTED") INVOICE_GROUP_REJECTED,
    @SerializedName("INVOICE_GROUP_PENDING_PAYMENT") INVOICE_GROUP_PENDING_PAYMENT,
    @SerializedName("COLLABORATION_REQUESTS") COLLABORATION_REQUESTS,
    @SerializedName("ENABLEMENT_TASKS") ENABLEMENT_TASKS,
    @SerializedName("PO_GROUP_ALL") PO_GROUP_ALL,
    @SerializedName("INVOICE_GROUP_ALL") INVOICE_GROUP_ALL,
    /**
     * Gson yields null for any JSON string matching none of these names.
     */
    @SerializedName("QUESTIONNAIRES_NEW") QUESTIONNAIRES_NEW,
}
