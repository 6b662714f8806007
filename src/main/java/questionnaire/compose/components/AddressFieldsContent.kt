package questionnaire.compose.components

import androidx.compose.runtime.Composable

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

import h3.f_2

import o0.m_2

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
