package math.round

/**
 * Base of the number helper classes.
 */
open class NumberBase
