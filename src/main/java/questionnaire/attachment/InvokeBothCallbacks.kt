/*
 * Combines two no-argument callbacks into one that runs first, then second.
 */
package questionnaire.attachment

internal class InvokeBothCallbacks(
    private val first: Function0<Unit>,
    private val second: Function0<Unit>,
) : Function0<Unit> {
    override fun invoke() {
        first()
        second()
    }
}
