/*
 * Stores one nullable string, initially null, through setText and getText.
 */
package questionnaire

class TextHolder {
    private var text : String? = null

    fun setText(txt: String?) {
        text = txt
    }

    fun getText(): String? {
        return text
    }
}
