/*
 * Composable content lambda that hands its captured enabled flag, modifier, item and state to
 * AddressTextToolTip, unless the i and composer.k() check sends it to composer.J() instead.
 */
package questionnaire.compose.components

import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f1.l_2
import f1.n
import h3.f_2
import o0.m_2

internal class AddressFieldsContent2(
    private val enabled: Boolean,
    private val modifier: m_2,
    private val item: ItemsItem,
    private val state: f_2
) : Function2<l_2, Int, Unit> {

    override fun invoke(composer: l_2, i: Int) {
        // Example: i = 6 gives 6 and 0xb = 2, so this branch is taken when composer.k() is true; i
        // = 3 gives 3 and always falls through to the else branch.
        if ((i and 0xb) == 2 && composer.k()) {
            composer.J()
        } else {
            if (n.K()) {
                n.V(
                    -663816781, i, -1,
                    "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.AddressComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AddressComponent.kt:242)"
                )
            }
            AddressTextToolTip(
                enabled,
                modifier,
                item,
                state,
                composer,
                566
            )
            if (n.K()) {
                n.U()
            }
        }
    }
}
