package fiori.button.model

/**
 * The label of a filled button.
 */
class FioriButtonContent(
  val label: String,
)
