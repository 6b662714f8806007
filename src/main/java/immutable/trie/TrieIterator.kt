package immutable.trie

import java.util.NoSuchElementException

/**
 * Walks leaves from left to right, keeping the buffers from root to current leaf in path so each
 * step usually reads one leaf slot.
 */
internal class TrieIterator<out E>(
    root: Array<Any?>,
    index: Int,
    size: Int,
    height: Int,
) : PersistentListIterator<E>(index, size) {
    private var levels = height

    /**
     * The buffers on the way from the root of the trie to the leaf holding currentIndex.
     */
    private var path: Array<Any?> = arrayOfNulls(height)

    /**
     * Iterator needs to know if a given entry it returns from [next] is the last one.
     * This is used if the [currentIndex] can be equal to [totalSize].
     */
    private var atEndOfTrie = index == size

    /**
     * At index == size there is no leaf for index, so the path is filled for index - 1, the last
     * element.
     */
    init {
        path[0] = root
        fillPath(index - if (atEndOfTrie) 1 else 0, 1)
    }

    /**
     * Returns the element at [currentIndex] from the leaf buffer of [path].
     */
    private fun currentElement(): E {
        // The low 5 bits pick the slot in the 32-slot leaf, e.g. index 70 gives slot 6.
        val idx = currentIndex and 0x1F
        return (path[levels - 1] as Array<E>)[idx]
    }

    /**
     * Fills the path of leaf for the given [index] starting from trie level [from].
     */
    private fun fillPath(index: Int, from: Int) {
        // Level L is picked from its parent with shift 5 * (levels - L), so with levels 3 the root
        // uses shift 10 and level 1 uses shift 5.
        var shift = 5 * (levels - from)
        var level = from
        while (level < levels) {
            path[level] = (path[level - 1] as Array<Any?>)[indexAtShift(index, shift)]
            level++
            shift -= 5
        }
    }

    /**
     * Refills the part of [path] below the deepest level at which [currentIndex]
     * is not [shift], so that it leads to the buffer holding [currentIndex].
     */
    private fun rewindPath(shift: Int) {
        // Counts the low 5-bit groups of currentIndex equal to shift; each such group means that
        // level wrapped around. For example, next() reaching 32 stops at from = 5, so only the
        // leaf is refilled.
        var from = 0
        while (indexAtShift(currentIndex, from) == shift) {
            from += 5
        }

        // from == 0 means currentIndex is still in the same leaf.
        if (from > 0) {
            val current = levels - 1 - from / 5
            this.fillPath(currentIndex, current + 1)
        }
    }

    /**
     * Resets the iterator so that it iterates over a different sequence of elements.
     *
     * @param root a buffer that must be at the root of the trie structure
     * @param index a new iteration position
     * @param size a size of trie over which this iterator iterates
     * @param height a height of the entire trie structure
     */
    fun reset(root: Array<Any?>, index: Int, size: Int, height: Int) {
        currentIndex = index
        totalSize = size
        levels = height
        // path is only ever grown, so levels, not path.size, marks how much of it is in use.
        if (path.size < height) path = arrayOfNulls(height)
        path[0] = root
        atEndOfTrie = index == totalSize
        fillPath(index - if (atEndOfTrie) 1 else 0, 1)
    }

    override fun next(): E {
        if (!hasNext()) {
            throw NoSuchElementException()
        }

        val res = currentElement()
        currentIndex++

        if (currentIndex == totalSize) {
            atEndOfTrie = true
            return res
        }

        // currentIndex is at least 1 here, so the loop in rewindPath stops.
        rewindPath(0)
        return res
    }

    override fun previous(): E {
        if (!hasPrevious()) {
            throw NoSuchElementException()
        }

        currentIndex--

        if (atEndOfTrie) {
            atEndOfTrie = false
            return currentElement()
        }

        // Low bits of 31 after the decrement mean the step crossed back into the previous leaf.
        rewindPath(31)
        return currentElement()
    }
}
