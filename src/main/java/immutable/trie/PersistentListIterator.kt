package immutable.trie

/**
 * A list iterator over [totalSize] elements, positioned at [currentIndex].
 */
internal abstract class PersistentListIterator<out E>(var currentIndex: Int, var totalSize: Int) : ListIterator<E> {
    override fun hasNext(): Boolean = currentIndex < totalSize

    override fun hasPrevious(): Boolean = currentIndex > 0

    override fun nextIndex(): Int = currentIndex

    override fun previousIndex(): Int = currentIndex - 1
}
