/*
 * One customer, its relationship flags and a mutable disabled state.
 */
package model

data class Customer(
    val anid: String,
    val hasSourcingRelationship: Boolean,
    val hasTradingRelationship: Boolean,
    val id: Int,
    val name: String,
    val smUrl: String,
    var disabled: Boolean
) {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and toString leave out the
     * selection.
     */
    var isSelected: Boolean = false
}
