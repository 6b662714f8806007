/*
 * Holds a single nullable string that callers may read or overwrite at any time.
 */
package session

class Session {
    var value: String? = null
}
