package fiori.icon

/**
 * Base of the icon descriptions the widgets draw.
 */
abstract class IconBase
