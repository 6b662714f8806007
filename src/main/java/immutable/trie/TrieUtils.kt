package immutable.trie

import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

// Index of the 32-slot buffer entry for [index] at the given trie level shift.
internal fun indexAtShift(index: Int, shift: Int) =
	(index shr shift) and 0x1f

internal fun <E> emptyVector(): PersistentList<E> = persistentListOf()
/**
 * Creates a full 32-slot leaf with the element in slot 0 and nulls elsewhere.
 */
internal fun singletonLeaf(element: Any?) = arrayOfNulls<Any?>(32).apply { this[0] = element }
/**
 * Start index of the last, possibly partial, leaf, e.g. size 70 gives 64 and size 32 gives 0.
 */
internal fun tailOffset(vectorSize: Int) = (vectorSize - 1) and 0x1f.inv()
