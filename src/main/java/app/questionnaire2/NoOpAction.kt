package app.questionnaire2

/**
 * A no-operation implementation of Function0<Unit> that does nothing.
 */
internal class NoOpAction : Function0<Unit> {
    override fun invoke() {
        // Do nothing
    }
    
    /**
     * NoOpAction holds no state, so the shared INSTANCE can stand in for any new instance.
     */
    companion object {
        // Singleton instance for reuse
        val INSTANCE = NoOpAction()
    }
}
