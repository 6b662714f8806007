package app.invoice

data class Reference2(
    val text: String,
    val value: String
) {
    /**
     * The string form says "Reference", not the class name "Reference2".
     */
    override fun toString(): String = "Reference(text=$text, value=$value)"
}
