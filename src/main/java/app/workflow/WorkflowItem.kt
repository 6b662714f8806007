/*
 * Gives each workflow kind a fixed English display label by overriding toString per constant.
 * There is no resource lookup, so these labels do not change with the device language. The labels
 * are not unique and do not always match the constant names, so code that must identify a constant
 * should compare constants or use name() and valueOf() rather than the label. Several constants
 * share names with LocalizedWorkflowItem, whose labels come from string resources instead.
 */
package app.workflow

/**
 * values() and ordinal follow declaration order, so inserting a constant mid-list shifts the
 * ordinals of every constant after it, while appending at the end keeps existing ordinals.
 */
enum class WorkflowItem {
    ProfileManagement {
        override fun toString(): String {
            return "Profile Management"
        }
    },
    Supplier {
        override fun toString(): String {
            return "Supplier"
        }
    },
    PaymentProposal {
        override fun toString(): String {
            return "Payment Proposal"
        }
    },
    Remittance {
        override fun toString(): String {
            return "Remittance"
        }
    },
    UpdateLineItems {
        override fun toString(): String {
            return "Update Line Items"
        }
    },
    /**
     * "Order Confirmation" is also returned by OrderConfirmation and OrderConfirmationView, so
     * mapping this label back to a constant has three matches.
     */
    ConfirmationDocument {
        override fun toString(): String {
            return "Order Confirmation"
        }
    },
    ShipNoticeDocument {
        override fun toString(): String {
            return "Ship Notice"
        }
    },
    InvoiceDetailDocument {
        override fun toString(): String {
            return "Invoice"
        }
    },
    OrderDetailDocument {
        override fun toString(): String {
            return "Order"
        }
    },
    ServiceEntryDocument {
        override fun toString(): String {
            return "Service Sheet"
        }
    },
    ReceiptDocument {
        override fun toString(): String {
            return "Goods Receipt"
        }
    },
    /**
     * HamburgerCollaborationRequest returns this same label, so the two cannot be told apart by
     * toString.
     */
    CollaborationRequest {
        override fun toString(): String {
            return "Collaboration Request"
        }
    },
    EnablementTask {
        override fun toString(): String {
            return "Enablement Task"
        }
    },
    NonPOInvoice {
        override fun toString(): String {
            return "Create Non-PO Invoice"
        }
    },
    Discovery {
        override fun toString(): String {
            return "Lead"
        }
    },
    /**
     * LocalizedWorkflowItem calls this action CreditMemo, so converting between the two enums with
     * valueOf(name()) throws IllegalArgumentException for this pair, while shared names such as
     * CreateInvoice convert directly.
     */
    CreateCreditMemo {
        override fun toString(): String {
            return "Create Credit Memo"
        }
    },
    CreateInvoice {
        override fun toString(): String {
            return "Create Invoice"
        }
    },
    CreateCreditLineMemo {
        override fun toString(): String {
            return "Create Line Credit Memo"
        }
    },
    CreateDebitLineMemo {
        override fun toString(): String {
            return "Create Line Debit Memo"
        }
    },
    /**
     * Most Hamburger-prefixed constants carry plural labels, for example "Remittances" here
     * against "Remittance" for the Remittance constant.
     */
    HamburgerScheduledPayments {
        override fun toString(): String {
            return "Scheduled Payments"
        }
    },
    HamburgerRemittances {
        override fun toString(): String {
            return "Remittances"
        }
    },
    HamburgerEarlyPayments {
        override fun toString(): String {
            return "Early Payments"
        }
    },
    HamburgerDrafts {
        override fun toString(): String {
            return "Drafts"
        }
    },
    OrderConfirmation {
        override fun toString(): String {
            return "Order Confirmation"
        }
    },
    CreateServiceEntrySheet {
        override fun toString(): String {
            return "Create Service Entry Sheet"
        }
    },
    CreateAdvancedShippingNotice {
        override fun toString(): String {
            return "Create Advanced Shipping Sheet"
        }
    },
    RejectEntireOrder {
        override fun toString(): String {
            return "Reject Entire Order"
        }
    },
    HamburgerOrderConfirmation {
        override fun toString(): String {
            return "Order Confirmations"
        }
    },
    HamburgerSN {
        override fun toString(): String {
            return "Shipping Notice"
        }
    },
    HamburgerGoodReceipts {
        override fun toString(): String {
            return "Good Reciepts"
        }
    },
    HamburgerCollaborationRequest {
        override fun toString(): String {
            return "Collaboration Request"
        }
    },
    HamburgerServiceSheets {
        override fun toString(): String {
            return "Service Entry Sheets"
        }
    },
    ChangePassword {
        override fun toString(): String {
            return "Change Password"
        }
    }

    ,
    Commodities {
        override fun toString(): String {
            return "Commodities"
        }
    },
    /**
     * This is the third constant whose toString is "Order Confirmation"; only the constant itself
     * distinguishes it.
     */
    OrderConfirmationView{
        override fun toString(): String {
            return "Order Confirmation"
        }
    }
    ,
    Questionnaires{
        override fun toString(): String {
            return "Questionnaires"
        }
    },

    /**
     * EventPopup is the last constant, so no semicolon is needed, and its label keeps "popup" in
     * lower case, unlike the title-cased labels above.
     */
    EventPopup{
        override fun toString(): String {
            return "Event popup"
        }
    }
}
