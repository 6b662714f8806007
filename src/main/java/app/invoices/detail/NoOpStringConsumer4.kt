package app.invoices.detail

/**
 * Singleton string callback that ignores its argument and does nothing.
 */
internal object NoOpStringConsumer4 : (String) -> Unit {
    override operator fun invoke(arg: String) = Unit
}
