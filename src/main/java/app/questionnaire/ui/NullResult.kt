/*
 * Returns null for any argument, never reading the argument.
 */
package app.questionnaire.ui

object NullResult : Function1<Any?, Nothing?> {
    override fun invoke(ignored: Any?): Nothing? = null
}
