/*
 * Names the three ways an icon's image can be held, and PainterBuilder picks its painter by this
 * value.
 */
package fiori.icon

enum class IconType {
        RESOURCE, BITMAP, IMAGEVECTOR;
}
