/*
 * Sealed set of user actions and inputs for the account flow. Objects carry no data, while classes
 * carry an item index, API path, relationship, account type, DUNS number or a boolean flag. Being
 * sealed lets a when over Action cover every case without an else branch.
 */
package app.account

sealed class Action {
    object SkipClicked : Action()
    object UpgradeAccountClicked : Action()
    class ItemSelected(val itemIndex: Int) : Action()
    class ApiRequest(val apiPath: String) : Action()
    class Relationship(val relationShip: String) : Action()
    class AccountTypeSelected(val accountType: AccountType) : Action()
    class ShowToggle(val show : Boolean) : Action()
    class DunsNumber(val dunsNumber : String) : Action()
    object UseAnotherAccountClicked : Action()
    class FromDuns(val fromDuns: Boolean) : Action()
    class ShowDuns(val showDuns: Boolean) : Action()
    object ContinueClicked : Action()
    object BackToListClicked : Action()
    object IntermediateSkipClicked : Action()
}
