package fiori.button.model

/**
 * What a button shows: its label, and whether it takes clicks.
 */
class ButtonProps(
  val label: String,
  val enabled: Boolean = true,
)
