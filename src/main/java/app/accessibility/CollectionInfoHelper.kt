/*
 * Fills a node's accessibility collection and collection-item info from its semantics. Explicit
 * CollectionInfo or CollectionItemInfo is converted directly. Otherwise a selectable group gets
 * info derived from the children that carry the selected property. isGridLike turns those
 * children's centers into either a single row or a single column. setCollectionInfo and
 * setCollectionItemInfo count the same siblings, so the item indices fit the container's size.
 */
@file:JvmName("CollectionInfoHelper")

package app.accessibility

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import geometry.PackedPoint
import geometry.PointFactory
import kotlin.math.abs
import semantics.CollectionInfo
import semantics.CollectionItemInfo
import semantics.SemanticsNode
import semantics.SemanticsProperties
import semantics.getOrNull

// Sums the distances between neighbouring item centers; true when they lie further apart horizontally than vertically.
private fun isGridLike(items: List<SemanticsNode>): Boolean {
    val manhattanDistance =
        if (items.size < 2) {
            // An empty or single-item list counts as grid-like, so the caller describes it as one
            // row.
            return true
        }
        else {
            val xys = if (items.size != 0 && items.size != 1) {
                val xys = mutableListOf<PackedPoint>()
                var last: SemanticsNode = items[0]
                for (index in 1..items.lastIndex) {
                    val current = items[index]
                    xys += PointFactory.create(
                        abs(last.bounds.center.x - current.bounds.center.x),
                        abs(last.bounds.center.y - current.bounds.center.y)
                    )
                    last = current
                }
                xys
            } else emptyList()
            // With exactly two items there is one pair, used as is: centers (0,0) and (120,30)
            // give (120,30), and since 30 < 120 the result is true.
            if (xys.size == 1) {
                xys.first()
            }
            else {
                val reduceInFRACTION_BITS =
                    if (xys.isEmpty()) {
                        throw UnsupportedOperationException("Empty collection can't be reduced.")
                    }
                    else
                        xys.first().let { first ->
                            var reduceValuesInFRACTION_BITS = first
                            for (i in 1..xys.lastIndex) {
                                reduceValuesInFRACTION_BITS = reduceValuesInFRACTION_BITS + xys[i]
                            }
                            reduceValuesInFRACTION_BITS
                        }
                reduceInFRACTION_BITS
            }
        }
    val (deltaX, deltaY) = manhattanDistance
    // Equal totals, such as items placed on a diagonal, give false and are described as a column.
    return deltaY < deltaX
}

/**
 * True when the node carries either marker; the property values themselves are not inspected.
 */
fun SemanticsNode.isCollection() = (
        config.getOrNull(SemanticsProperties.collectionInfo) != null
                ||
                config.getOrNull(SemanticsProperties.selectableGroup) != null )

private fun CollectionInfo.isLazyCollection() = rowCount < 0 || columnCount < 0

fun setCollectionInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    val explicitCollectionInfo = node.config.getOrNull(SemanticsProperties.collectionInfo)
    // Explicit collection info takes priority and ends the method, so derived info is built only
    // when it is absent.
    if (explicitCollectionInfo != null) {
        info.collectionInfo = explicitCollectionInfo.toCollectionInfo()
        return
    }

    val count = mutableListOf<SemanticsNode>()
    if (node.config.getOrNull(SemanticsProperties.selectableGroup) != null) {
        // A child counts when its config contains the selected property at all, whether its value
        // is true or false.
        count.addAll(node.children.filter { c -> c.config.contains(SemanticsProperties.selected) })
    }
    // Leaves info unchanged for nodes that are not selectable groups or have no selectable
    // children.
    if (count.isEmpty()) {
        return
    }

    val isGridLike = isGridLike(count)
    // Grid-like children become 1 row by n columns, others n rows by 1 column; four side-by-side
    // items give 1 x 4.
    info.collectionInfo = AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
        if (isGridLike) 1 else count.size,
        if (isGridLike) count.size else 1,
        false,
        AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_NONE
    )
}

fun setCollectionItemInfo(node: SemanticsNode, info: AccessibilityNodeInfoCompat) {
    val explicitCollectionItemInfo = node.config.getOrNull(SemanticsProperties.collectionItemInfo)
    if (explicitCollectionItemInfo != null) {
        // No return follows, so for a child of a non-lazy selectable group the derived info
        // further down replaces this value.
        info.collectionItemInfo = explicitCollectionItemInfo.toCollectionItemInfo(node)
    }

    val parentNode = node.parent ?: return
    if (parentNode.config.getOrNull(SemanticsProperties.selectableGroup) == null) {
        return
    }
    val parentCollectionInfo = parentNode.config.getOrNull(SemanticsProperties.collectionInfo)
    // A parent with a negative row or column count gets no derived positions for its children.
    if (parentCollectionInfo != null && parentCollectionInfo.isLazyCollection()) return
    val isSelectable = node.config.contains(SemanticsProperties.selected)
    if (!isSelectable) return
    val selectableItemsCount = mutableListOf<SemanticsNode>()
    var selectableItemsBeforeCount = 0
    parentNode.children.forEach { n ->
        if (n.config.contains(SemanticsProperties.selected)) {
            selectableItemsCount.add(n)
            // The index is the number of selectable siblings with a smaller placeOrder; for
            // siblings with placeOrder 0, 1 and 2, the last one gets index 2.
            if (n.layoutNode.placeOrder < node.layoutNode.placeOrder) selectableItemsBeforeCount++
        }
    }
    if (selectableItemsCount.isEmpty()) return

    val isGridLike = isGridLike(selectableItemsCount)
    // The index goes into the column for a row layout and into the row otherwise, so the last of
    // three horizontal siblings gets row 0, column 2.
    AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
        if (isGridLike) 0 else selectableItemsBeforeCount,
        1,
        if (isGridLike) selectableItemsBeforeCount else 0,
        1,
        false,
        node.config.getOrElse(SemanticsProperties.selected) { false }
    )?.let { info.collectionItemInfo = it }
}

/**
 * Passes both counts straight through, including negative ones, as a flat collection with no
 * selection mode.
 */
private fun CollectionInfo.toCollectionInfo() = AccessibilityNodeInfoCompat.CollectionInfoCompat.obtain(
    rowCount,
    columnCount,
    false,
    AccessibilityNodeInfoCompat.CollectionInfoCompat.SELECTION_MODE_NONE
)

/**
 * Copies indices and spans unchanged and reads the selected flag from the item node, defaulting to
 * false when the property is absent.
 */
private fun CollectionItemInfo.toCollectionItemInfo(itemNode: SemanticsNode) = AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
    rowIndex,
    rowSpan,
    columnIndex,
    columnSpan,
    false,
    itemNode.config.getOrElse(SemanticsProperties.selected) { false }
)
