/*
 * Reusable do-nothing (Boolean) -> Unit, the default action for handleFailure.
 */
package app.common

internal object NoOpBooleanCallback : Function1<Boolean, Unit> {
    override fun invoke(value: Boolean) {}
}
