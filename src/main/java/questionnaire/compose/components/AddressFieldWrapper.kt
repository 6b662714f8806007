/*
 * Holds the arguments for an address tooltip and, when invoked during composition, passes all four
 * unchanged to AddressTextToolTip.
 */
package questionnaire.compose.components

import androidx.compose.runtime.Composable
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import androidx.compose.foundation.interaction.MutableInteractionSource

/**
 * Wrapper for address field with tooltip
 */
class AddressFieldWrapper(
    private val isRequired: Boolean,
    private val state: MutableInteractionSource,
    private val item: ItemsItem,
    private val reference: ConstrainedLayoutReference
) {
    /**
     * Being a composable operator, an instance can be called like a function inside other
     * composables.
     */
    @Composable
    operator fun invoke() {
        AddressTextToolTip(isRequired, state, item, reference)
    }
}
