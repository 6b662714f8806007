/*
 * Wraps an optional BaseAttributes reference, null unless given at construction.
 */
package app.ui2

class AttributeHolder(private var attributes: BaseAttributes? = null)
