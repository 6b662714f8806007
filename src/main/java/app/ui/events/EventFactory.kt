/*
 * Builders for the two event states that infer the type parameter.
 */
package app.ui.events

object EventFactory {

    fun <T> consumed(): ConsumedEvent<T> = ConsumedEvent()

    fun <T> triggered(content: T) = TriggeredEvent(content = content)
}
