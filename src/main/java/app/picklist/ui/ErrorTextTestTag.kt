package app.picklist.ui

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag

/**
 * Semantics block that sets the test tag of the error text.
 */
internal val ErrorTextTestTag: SemanticsPropertyReceiver.() -> Unit = {
    testTag = "MultiSelectPickListText8"
}
