package app.dialogs

import com.afollestad.materialdialogs.MaterialDialog

/**
 * Invoke the stored callbacks list
 * @param dialog the arg for every function in the receiver list
 */
fun List<(MaterialDialog) -> Unit>.invokeAll(
  dialog: MaterialDialog
) {
  // Runs in list order; a throwing callback skips the rest.
  forEach {
    it.invoke(dialog)
  }
}
