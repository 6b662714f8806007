/*
 * Names three account actions; each overrides toString to return exactly its own constant name,
 * matching the default enum text.
 */
package app.access

enum class AccountAction {
    CREATE_ACCOUNT {
        override fun toString(): String {
            return "CREATE_ACCOUNT"
        }
    },
    CONTACT_ADMIN {
        override fun toString(): String {
            return "CONTACT_ADMIN"
        }
    },
    REVIEW_ACCOUNTS {
        override fun toString(): String {
            return "REVIEW_ACCOUNTS"
        }
    }
}
