/*
 * Function object that forwards each call to the wrapped action.
 */
package app.questionnaire2

internal class RunnableWrapper(
    private val action: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        action()
    }
}
