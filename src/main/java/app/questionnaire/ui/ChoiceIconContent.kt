/*
 * Draws the down-arrow drawable as an icon for a pick-list item, but only when showIcon is true. A
 * non-blank tooltip on the item moves g_2.m(30f) into the padding call instead of g_2.m(0f).
 */
package app.questionnaire.ui

import com.sap.ariba.mint.R
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.QuestionnaireResponse.ItemsItem
import f1.l_2
import f3.g_2
import z0.h1_2

class ChoiceIconContent(
    private val showIcon: Boolean,
    private val item: ItemsItem,
) : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping
        if ((changed and 0xb) == 2 && composer.k()) {
            // The mask works like this: changed values 2 and 6 both give 2 under 0xb. With k()
            // true, they reach J instead of drawing.
            composer.J()
        } else {
            if (showIcon) {
                val dropDownIcon = o2.e_2.d(R.drawable.ico_down_arrow, composer, 0)
                val contentDescription = "Questionnaire_SinglePickList_Icon1"
                val toolTip = item.getToolTip()
                // Leave room for the tooltip icon when the item has a tooltip
                val modifier = if (!toolTip.isNullOrBlank()) {
                    // The mask 11 goes with the size in the third position. This branch differs
                    // from the no-tooltip one only in 30f against 0f.
                    androidx.compose.foundation.layout.l_2.n(androidx.compose.ui.e_2.a_5, 0f, 0f, g_2.m(30f), 0f, 11, null)
                } else {
                    androidx.compose.foundation.layout.l_2.n(androidx.compose.ui.e_2.a_5, 0f, 0f, g_2.m(0f), 0f, 11, null)
                }
                h1_2.b(dropDownIcon, contentDescription, modifier, 0L, composer, 56, 8)
            }
        }
    }
}
