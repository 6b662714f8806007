/*
 * Two account kinds that the account flow can choose between.
 */
package app.account

enum class AccountType {
    STANDARD,
    ENTERPRISE
}
