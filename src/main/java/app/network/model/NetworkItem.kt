/*
 * A marker interface with no members; implementers share only the type.
 */
package app.network.model

interface NetworkItem
