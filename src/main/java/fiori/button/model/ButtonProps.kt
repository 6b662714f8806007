package fiori.button.model

/**
 * What a Fiori button shows: its label, and whether it takes clicks.
 */
class ButtonProps(
  val label: String,
  val enabled: Boolean = true,
)
