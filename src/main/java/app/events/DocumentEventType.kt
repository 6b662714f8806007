/*
 * Names every event type the app maps from JSON, with one enum constant per type. Gson's
 * @SerializedName binds each constant to a string identical to its own name, so a JSON value is
 * read into the constant of that name and written back unchanged. The constants fall into purchase
 * order, invoice detail request, confirmation and registration questionnaire groups, plus a daily
 * summary. Gson reads a string that matches none of these names as null.
 */
package app.events

import com.google.gson.annotations.SerializedName

enum class DocumentEventType {
    /**
     * Purchase order document events: new, updated, canceled, failed, partially shipped, shipped,
     * invoiced and partially invoiced.
     */
    @SerializedName("PurchaseOrderDocumentNew") PurchaseOrderDocumentNew,
    @SerializedName("PurchaseOrderDocumentUpdated") PurchaseOrderDocumentUpdated,
    @SerializedName("PurchaseOrderDocumentCanceled") PurchaseOrderDocumentCanceled,
    @SerializedName("PurchaseOrderDocumentFailed") PurchaseOrderDocumentFailed,
    @SerializedName("PurchaseOrderDocumentPartiallyShipped") PurchaseOrderDocumentPartiallyShipped,
    @SerializedName("PurchaseOrderDocumentShipped") PurchaseOrderDocumentShipped,
    @SerializedName("PurchaseOrderDocumentInvoiced") PurchaseOrderDocumentInvoiced,
    @SerializedName("PurchaseOrderDocumentPartiallyInvoiced") PurchaseOrderDocumentPartiallyInvoiced,
    /**
     * Invoice detail request document events, declared here as rejected, approved, paid and then
     * new.
     */
    @SerializedName("InvoiceDetailRequestDocumentRejected") InvoiceDetailRequestDocumentRejected,
    @SerializedName("InvoiceDetailRequestDocumentApproved") InvoiceDetailRequestDocumentApproved,
    @SerializedName("InvoiceDetailRequestDocumentPaid") InvoiceDetailRequestDocumentPaid,
    @SerializedName("InvoiceDetailRequestDocumentNew") InvoiceDetailRequestDocumentNew,
    /**
     * DailySummary is the only constant here that is not tied to a document or questionnaire.
     */
    @SerializedName("DailySummary") DailySummary,
    @SerializedName("ConfirmationDocumentFailed") ConfirmationDocumentFailed,
    /**
     * Registration questionnaire events; paired names such as Approved and ApprovedApproved are
     * separate constants with separate JSON strings.
     */
    @SerializedName("RegistrationQuestionnaireInvited") RegistrationQuestionnaireInvited,
    @SerializedName("RegistrationQuestionnairePendingApproval") RegistrationQuestionnairePendingApproval,
    @SerializedName("RegistrationQuestionnaireRegisteredPendingApproval") RegistrationQuestionnaireRegisteredPendingApproval,
    @SerializedName("RegistrationQuestionnaireApproved") RegistrationQuestionnaireApproved,
    @SerializedName("RegistrationQuestionnaireApprovedApproved") RegistrationQuestionnaireApprovedApproved,
    @SerializedName("RegistrationQuestionnaireDenied") RegistrationQuestionnaireDenied,
    @SerializedName("RegistrationQuestionnaireApprovedDenied") RegistrationQuestionnaireApprovedDenied,
    @SerializedName("RegistrationQuestionnairePendingResubmit") RegistrationQuestionnairePendingResubmit,
    @SerializedName("RegistrationQuestionnaireRegisteredPendingResubmit") RegistrationQuestionnaireRegisteredPendingResubmit,
    @SerializedName("RegistrationQuestionnaireDueSoon") RegistrationQuestionnaireDueSoon,
    @SerializedName("RegistrationQuestionnaireSubmitFailed") RegistrationQuestionnaireSubmitFailed
}
