/*
 * Holds a read-only flag, an interaction source, a questionnaire item and a constraint reference,
 * and passes all four to AddressTextToolTip when its composable invoke runs.
 */
package questionnaire.compose.components

import androidx.compose.runtime.Composable

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

import androidx.constraintlayout.compose.ConstrainedLayoutReference

import androidx.compose.foundation.interaction.MutableInteractionSource

internal class AddressFieldsContent(
   private val readOnly: Boolean,
   private val state: MutableInteractionSource,
   private val item: ItemsItem,
   private val layoutScope: ConstrainedLayoutReference
) {

   @Composable
   fun invoke() {
      AddressTextToolTip(readOnly, state, item, layoutScope)
   }
}
