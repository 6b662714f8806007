/*
 * Holds a single role string, fixed when the object is built.
 */
package app.push

class RoleHolder(val role: String)
