/*
 * Same text-and-value shape as DashboardStatus; both strings are required and non-null.
 */
package order

data class DocumentType(
    val text: String,
    val value: String
)
