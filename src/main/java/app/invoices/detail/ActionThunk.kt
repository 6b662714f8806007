/*
 * Wraps a no-argument callback so that invoking this object runs it.
 */
package app.invoices.detail

internal class ActionThunk(private val action: () -> Unit) : () -> Unit {
    override fun invoke() {
        this.action()
    }
}
