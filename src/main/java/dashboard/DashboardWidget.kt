/*
 * Enumerates four dashboard widget kinds, and each constant overrides toString to return a string
 * equal to its own constant name.
 */
package dashboard

enum class DashboardWidget {
    PurchaseOrdersWidget {
        override fun toString(): String {
            return "PurchaseOrdersWidget"
        }
    },
    InvoiceAgingWidget {
        override fun toString(): String {
            return "InvoiceAgingWidget"
        }
    },
    ProfileWidget {
        override fun toString(): String {
            return "ProfileWidget"
        }
    },
    LeadsWidget {
        override fun toString(): String {
            return "LeadsWidget"
        }
    };
}
