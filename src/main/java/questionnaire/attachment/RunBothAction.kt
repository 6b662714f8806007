/*
 * Calls first then second; if first throws, second never runs.
 */
package questionnaire.attachment

internal class RunBothAction(
    private val first: () -> Unit,
    private val second: () -> Unit
) : () -> Unit {

    override fun invoke() {
        first()
        second()
    }
}
