/*
 * Applies mapper to items at index; out-of-range indexes throw.
 */
package app.questionnaire.ui

class IndexedListMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = mapper(items[index])
}
