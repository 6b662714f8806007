package app.events

import com.google.gson.annotations.SerializedName as c_2

/**
 * ordinal() follows declaration order, so inserting a constant anywhere but the end shifts the
 * ordinal of every constant after it.
 */
enum class DocumentEventType {
    /**
     * Each annotation string is identical to its constant's name. Renaming a constant does not
     * change the string, so the two would then differ.
     */
    @c_2("PurchaseOrderDocumentNew") PurchaseOrderDocumentNew,
    @c_2("PurchaseOrderDocumentUpdated") PurchaseOrderDocumentUpdated,
    @c_2("PurchaseOrderDocumentCanceled") PurchaseOrderDocumentCanceled,
    @c_2("PurchaseOrderDocumentFailed") PurchaseOrderDocumentFailed,
    @c_2("PurchaseOrderDocumentPartiallyShipped") PurchaseOrderDocumentPartiallyShipped,
    @c_2("PurchaseOrderDocumentShipped") PurchaseOrderDocumentShipped,
    @c_2("PurchaseOrderDocumentInvoiced") PurchaseOrderDocumentInvoiced,
    @c_2("PurchaseOrderDocumentPartiallyInvoiced") PurchaseOrderDocumentPartiallyInvoiced,
    @c_2("InvoiceDetailRequestDocumentRejected") InvoiceDetailRequestDocumentRejected,
    @c_2("InvoiceDetailRequestDocumentApproved") InvoiceDetailRequestDocumentApproved,
    @c_2("InvoiceDetailRequestDocumentPaid") InvoiceDetailRequestDocumentPaid,
    @c_2("InvoiceDetailRequestDocumentNew") InvoiceDetailRequestDocumentNew,
    @c_2("DailySummary") DailySummary,
    @c_2("ConfirmationDocumentFailed") ConfirmationDocumentFailed,
    @c_2("RegistrationQuestionnaireInvited") RegistrationQuestionnaireInvited,
    @c_2("RegistrationQuestionnairePendingApproval") RegistrationQuestionnairePendingApproval,
    @c_2("RegistrationQuestionnaireRegisteredPendingApproval") RegistrationQuestionnaireRegisteredPendingApproval,
    @c_2("RegistrationQuestionnaireApproved") RegistrationQuestionnaireApproved,
    @c_2("RegistrationQuestionnaireApprovedApproved") RegistrationQuestionnaireApprovedApproved,
    @c_2("RegistrationQuestionnaireDenied") RegistrationQuestionnaireDenied,
    @c_2("RegistrationQuestionnaireApprovedDenied") RegistrationQuestionnaireApprovedDenied,
    @c_2("RegistrationQuestionnairePendingResubmit") RegistrationQuestionnairePendingResubmit,
    @c_2("RegistrationQuestionnaireRegisteredPendingResubmit") RegistrationQuestionnaireRegisteredPendingResubmit,
    @c_2("RegistrationQuestionnaireDueSoon") RegistrationQuestionnaireDueSoon,
    @c_2("RegistrationQuestionnaireSubmitFailed") RegistrationQuestionnaireSubmitFailed
}
