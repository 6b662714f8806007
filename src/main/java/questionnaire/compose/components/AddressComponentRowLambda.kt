/*
 * Supplies the trailing icon of the postal code field by passing showInfo, the shared interaction
 * source, the item and the anchor reference unchanged to FieldTrailingIcon. invoke follows the
 * same pattern as the address content: a flag check combined with composer.k() can skip the body,
 * and n.V and n.U bracket it when n.K() is true.
 */
package questionnaire.compose.components

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem

import f1.n

import o0.m_2

internal class AddressComponentRowLambda(
    private val showInfo: Boolean,
    private val interactionSource: m_2,
    private val item: ItemsItem,
    private val anchorRef: h3.f_2
) : (f1.l_2, Int) -> Unit {
    override fun invoke(composer: f1.l_2, changed: Int) {
        if ((changed and 0xb) == 2 && composer.k()) {
            composer.J()
        } else {
            if (n.K()) {
                n.V(
                    997025003, changed, -1,
                    "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.AddressComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AddressComponent.kt:421)"
                )
            }
            FieldTrailingIcon(
                showInfo,
                interactionSource,
                item,
                anchorRef,
                composer,
                566
            )
            if (n.K()) {
                n.U()
            }
        }
    }
}
