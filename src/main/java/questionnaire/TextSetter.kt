/*
 * Stores one nullable string, initially null, which setText replaces.
 */
package questionnaire

class TextSetter {
    private var text : String? = null

    fun setText(txt: String?) {
        text = txt
    }
}
