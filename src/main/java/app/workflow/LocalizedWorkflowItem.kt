/*
 * Supplies translated on-screen labels for a set of workflow actions. Each constant overrides
 * toString to fetch a string resource through the Context returned by ApplicationState.instance().
 * The text is looked up on every call rather than stored, so it reflects whatever resources that
 * context resolves at that moment. name() and valueOf() still work on the constant identifiers,
 * not on the displayed text.
 */
package app.workflow

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Common.ApplicationState.ApplicationState

enum class LocalizedWorkflowItem {
    ProfileManagement {
        override fun toString(): String {
            // The !! makes toString throw NullPointerException when ApplicationState has no
            // instance, so none of these labels can be rendered before that instance exists.
            val context = ApplicationState.instance()!!
            return context.getString(R.string.COMPLETE_PROFILE)
        }
    },
    NonPOInvoice {
        override fun toString(): String {
            val context = ApplicationState.instance()!!
            return context.getString(R.string.NON_PO_INVOICE)
        }
    },
    /**
     * The resource is not named after the constant: Discovery shows MY_LEADS, so a constant's name
     * is no guide to its label.
     */
    Discovery {
        override fun toString(): String {
            val context = ApplicationState.instance()!!
            return context.getString(R.string.MY_LEADS)
        }
    },
    CreateInvoice {
        override fun toString(): String {
            val context = ApplicationState.instance()!!
            return context.getString(R.string.CREATE_INVOICE)
        }
    },
    CreditMemo {
        override fun toString(): String {
            val context = ApplicationState.instance()!!
            return context.getString(R.string.CREATE_CREDIT_MEMO)
        }
    },
    CreateCreditLineMemo {
        override fun toString(): String {
            val context = ApplicationState.instance()!!
            return context.getString(R.string.CREATE_LINE_ITEM_CREDIT_MEMO)
        }
    },
    CreateDebitLineMemo {
        override fun toString(): String {
            val context = ApplicationState.instance()!!
            return context.getString(R.string.CREATE_LINE_ITEM_DEBIT_MEMO)
        }
    },
    Supplier {
        override fun toString(): String {
            val context = ApplicationState.instance()!!
            return context.getString(R.string.SUPPLIER)
        }
    },
    ChangePassword {
        override fun toString(): String {
            val context = ApplicationState.instance()!!
            return context.getString(R.string.CHANGE_PASSWORD)
        }
    };

}
