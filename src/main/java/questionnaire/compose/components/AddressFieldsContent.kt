package questionnaire.compose.components

import androidx.compose.runtime.Composable

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

import androidx.constraintlayout.compose.ConstrainedLayoutReference as f_2

import androidx.compose.foundation.interaction.MutableInteractionSource as m_2

internal class AddressFieldsContent(
   private val readOnly: Boolean,
   private val state: m_2,
   private val item: ItemsItem,
   private val layoutScope: f_2
) {

   @Composable
   fun invoke() {
      // Passes all four constructor values through unchanged, in the same order.
      AddressTextToolTip(readOnly, state, item, layoutScope)
   }
}
