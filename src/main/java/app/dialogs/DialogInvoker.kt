package app.dialogs

import com.afollestad.materialdialogs.MaterialDialog as Dialog2

/**
 * Invoke the stored callbacks list
 * @param dialog the arg for every function in the receiver list
 */
fun List<(Dialog2) -> Unit>.invokeAll(
  dialog: Dialog2
) {
  // Runs in list order; a throwing callback skips the rest.
  forEach {
    it.invoke(dialog)
  }
}
