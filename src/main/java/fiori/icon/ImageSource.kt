/*
 * Lists four image origins, which, unlike IconType, include DRAWABLE and URL but no vector.
 */
package fiori.icon

enum class ImageSource {
        RESOURCE, DRAWABLE, BITMAP, URL;
}
