/*
 * Lays out a column holding a title and a message read from the DISCARD_CHANGES string resources,
 * then a row with two clickable texts, CANCEL followed by DISCARD. invoke either skips all work or
 * goes straight down the layout, giving each text its padding, a test tag from one of the
 * tag-setter classes, and a style before passing it to l3_2.b. The Cancel action is a
 * CancelClickAction that calls only onDismiss; the Discard action is a DiscardClickAction that
 * calls onDismiss and then onConfirm. Each action is kept across passes and rebuilt only under the
 * checks at its use, and the run of calls at the end mirrors every x and E above.
 */
package questionnaire.attachment

import com.sap.ariba.mint.R
import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.n
import f3.s_2
import j2.w_2
import l2.h_2
import p0.c0_2
import p0.e0_2
import p2.o_2
import w2.m_2
import z0.l3_2

internal class OpenDismissDialogContent(
    private val onDismiss: () -> Unit,
    private val flags: Int,
    private val onConfirm: () -> Unit
) : (l_2, Int) -> Unit {
    override fun invoke(composer: l_2, changed: Int) {
        // changed and 11 keeps bits 0, 1 and 3; the skip path needs exactly 2 there and
        // composer.k() to be true. changed = 2 or 6 can skip; changed = 1 or 3 never does.
        if ((changed and 11) == 2 && composer.k()) {
            composer.J()
        } else {
            // The id 1486186912 and this string reach n.V only when n.K() is true, matching the
            // n.U at the end, which is guarded the same way.
            if (n.K()) {
                n.V(
                    1486186912,
                    changed,
                    -1,
                    "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.Complex.OpenDismissDialog.<anonymous>.<anonymous> (CommentAttachmentComponent.kt:851)"
                )
            }

            // Column with the title, the message and the button row
            composer.x(-483455358)
            val modifier = androidx.compose.ui.e_2.a_5
            val verticalArrangement = p0.a_2.a.g()
            val alignment = r1.b_2.a.k()
            val columnMeasurePolicy = p0.f_2.a(verticalArrangement, alignment, composer, 0)

            composer.x(-1323940314)
            val density = composer.p()
            val measureBlocks = h_2.f_4
            val nodeFactory = measureBlocks.a()
            val materialized = w_2.c(modifier)

            if (!(composer.l() is f1.e_2)) {
                i_2.c()
            }

            composer.E()
            // composer.f receives the factory only when composer.g() is true; on the other branch
            // composer.q() runs and no factory is passed.
            if (composer.g()) {
                composer.f(nodeFactory)
            } else {
                composer.q()
            }

            // The policy is written under measureBlocks.d() and the density under
            // measureBlocks.f(), both to the value from k3_2.a, before materialized is invoked.
            val composerAfterUpdate = k3_2.a(composer)
            k3_2.c(composerAfterUpdate, columnMeasurePolicy, measureBlocks.d())
            k3_2.c(composerAfterUpdate, density, measureBlocks.f())
            materialized.invoke(i2_2.a(i2_2.b(composer)), composer, 0)

            composer.x(2058660585)
            val columnScope = p0.h_2.a

            val discardTitleText =
                o2.h_2.a(R.string.DISCARD_CHANGES_TITLE, composer, 0)
            val discardTitleTopPadding = o2.f_2.a(R.dimen.dp_20, composer, 0)
            // Mask 12 is binary 1100: its set bits name the third and fourth slots, the ones
            // holding 0.0f. The message (8), spacer (1) and Discard (14) paddings follow the same
            // rule, so keep each mask matched to its 0.0f slots.
            val discardTitlePadding = androidx.compose.foundation.layout.l_2.n(
                modifier,
                o2.f_2.a(R.dimen.dp_24, composer, 0),
                discardTitleTopPadding,
                0.0f,
                0.0f,
                12,
                null
            )
            // Each tagged text uses its own setter: title, message, Cancel and Discard get tags
            // ending in Text14, Text15, Text16 and Text17; the 1 lines up with the false argument.
            val testTaggedModifier = o_2.f(
                discardTitlePadding, false, DiscardTitleTagSetter.instance, 1, null
            )
            // The title is 16 with line height 24; the message is 14 with 20, and both buttons are
            // 14 with 16.
            val titleFontSize = s_2.d(16)
            val titleLineHeight = s_2.d(24)
            val titleTypography = w2.b0_2.o.g()
            val titleTextAlign = w2.w_2.b.b()
            val titleFontFamily = m_2.a(w2.q_2.b(R.font.roboto, null, 0, 0, 14, null))
            l3_2.b(
                discardTitleText,
                testTaggedModifier,
                o2.b_2.a(R.color.black, composer, 0),
                titleFontSize,
                w2.w_2.c(titleTextAlign),
                titleTypography,
                titleFontFamily,
                0L,
                null,
                null,
                titleLineHeight,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                6,
                129920
            )

            val discardMessageText =
                o2.h_2.a(R.string.DISCARD_CHANGES_MESSAGE, composer, 0)
            val messageTopPadding = o2.f_2.a(R.dimen.dp_15, composer, 0)
            // Compared with the title, the message also gets dp_24 in the third slot and dp_15
            // instead of dp_20 on top; mask 8 leaves only the fourth slot at 0.0f.
            val messagePadding = androidx.compose.foundation.layout.l_2.n(
                modifier,
                o2.f_2.a(R.dimen.dp_24, composer, 0),
                messageTopPadding,
                o2.f_2.a(R.dimen.dp_24, composer, 0),
                0.0f,
                8,
                null
            )
            val messageModifier = o_2.f(
                messagePadding, false, DiscardMessageTagSetter.instance, 1, null
            )
            val messageFontSize = s_2.d(14)
            val messageLineHeight = s_2.d(20)
            val messageTypography = w2.b0_2.o.g()
            val messageTextAlign = w2.w_2.b.b()
            val messageFontFamily = m_2.a(w2.q_2.b(R.font.roboto, null, 0, 0, 14, null))
            l3_2.b(
                discardMessageText,
                messageModifier,
                o2.b_2.a(R.color.gray6, composer, 0),
                messageFontSize,
                w2.w_2.c(messageTextAlign),
                messageTypography,
                messageFontFamily,
                0L,
                null,
                null,
                messageLineHeight,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                6,
                129920
            )

            // Slots are 0.0f, dp_33, dp_12 and dp_18 with mask 1; the result goes with
            // r1.b_2.a.j() into columnScope.b to become the row's modifier.
            val discardSpacerPadding = androidx.compose.foundation.layout.l_2.n(
                modifier,
                0.0f,
                o2.f_2.a(R.dimen.dp_33, composer, 0),
                o2.f_2.a(R.dimen.dp_12, composer, 0),
                o2.f_2.a(R.dimen.dp_18, composer, 0),
                1,
                null
            )
            val rowModifier = columnScope.b(discardSpacerPadding, r1.b_2.a.j())

            // Button row
            composer.x(693286680)
            // The row repeats the column's setup steps in the same order and reuses measureBlocks,
            // with a policy from p0.a_2.a.f() and r1.b_2.a.l() and with rowModifier in place of
            // modifier.
            val rowMeasurePolicy = c0_2.a(
                p0.a_2.a.f(),
                r1.b_2.a.l(),
                composer,
                0
            )
            composer.x(-1323940314)
            val rowDensity = composer.p()
            val rowNodeFactory = measureBlocks.a()
            val rowMaterialized = w_2.c(rowModifier)

            if (!(composer.l() is f1.e_2)) {
                i_2.c()
            }

            composer.E()
            if (composer.g()) {
                composer.f(rowNodeFactory)
            } else {
                composer.q()
            }

            val rowComposer = k3_2.a(composer)
            k3_2.c(rowComposer, rowMeasurePolicy, measureBlocks.d())
            k3_2.c(rowComposer, rowDensity, measureBlocks.f())
            rowMaterialized.invoke(i2_2.a(i2_2.b(composer)), composer, 0)

            composer.x(2058660585)
            e0_2.a

            // Reuse the remembered click handler unless the callback changed
            composer.x(1157296644)
            // Only onDismiss is checked, matching the single callback that CancelClickAction
            // takes. A new action is built and passed to composer.r when Q returns true or
            // composer.y() gives the value of l_2.a.a().
            val cancelDismissInvalidation = composer.Q(onDismiss)
            var cancelClickLambda = composer.y()
            if (cancelDismissInvalidation || cancelClickLambda == l_2.a.a()) {
                cancelClickLambda = CancelClickAction(onDismiss)
                composer.r(cancelClickLambda)
            }
            composer.P()

            // The Cancel clickable is built on the bare base modifier, so unlike Discard it has no
            // start padding; the 7 lines up with the false, null and null arguments.
            val cancelClickModifier = androidx.compose.foundation.e_2.e(
                modifier,
                false,
                null,
                null,
                cancelClickLambda as () -> Unit,
                7,
                null
            )
            val cancelModifier = o_2.f(
                cancelClickModifier, false, CancelTagSetter.instance, 1, null
            )
            val cancelText = o2.h_2.a(R.string.CANCEL, composer, 0)
            val cancelFontSize = s_2.d(14)
            val cancelLineHeight = s_2.d(16)
            val cancelTypography = w2.b0_2.o.h()
            val cancelTextAlign = w2.w_2.b.b()
            val cancelFontFamily = m_2.a(w2.q_2.b(R.font.roboto_medium, null, 0, 0, 14, null))
            l3_2.b(
                cancelText,
                cancelModifier,
                o2.b_2.a(R.color.blue1, composer, 0),
                cancelFontSize,
                w2.w_2.c(cancelTextAlign),
                cancelTypography,
                cancelFontFamily,
                0L,
                null,
                null,
                cancelLineHeight,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                6,
                129920
            )

            val discardText =
                o2.h_2.a(R.string.DISCARD, composer, 0)
            // Discard gets dp_19 in the first slot only; mask 14 (binary 1110) marks the three
            // 0.0f slots.
            val discardPadding = androidx.compose.foundation.layout.l_2.n(
                modifier,
                o2.f_2.a(R.dimen.dp_19, composer, 0),
                0.0f,
                0.0f,
                0.0f,
                14,
                null
            )

            // Reuse the remembered click handler unless one of the callbacks changed
            composer.x(511388516)
            // Both Q calls always run because Boolean or does not short-circuit; replacing it with
            // || would skip the onConfirm check whenever onDismiss already reports true.
            val discardInvalidation = composer.Q(onDismiss) or composer.Q(onConfirm)
            var discardClickLambda = composer.y()
            if (discardInvalidation || discardClickLambda == l_2.a.a()) {
                // This is built only when discardInvalidation is true or the value from
                // composer.y() equals l_2.a.a(); otherwise the earlier action is reused.
                discardClickLambda = DiscardClickAction(onDismiss, onConfirm)
                composer.r(discardClickLambda)
            }
            composer.P()

            val discardClickModifier = androidx.compose.foundation.e_2.e(
                discardPadding,
                false,
                null,
                null,
                discardClickLambda as () -> Unit,
                7,
                null
            )
            val discardModifier = o_2.f(
                discardClickModifier, false, DiscardTagSetter.instance, 1, null
            )
            val discardFontSize = s_2.d(14)
            val discardLineHeight = s_2.d(16)
            val discardTypography = w2.b0_2.o.h()
            val discardTextAlign = w2.w_2.b.b()
            val discardFontFamily = m_2.a(w2.q_2.b(R.font.roboto_medium, null, 0, 0, 14, null))
            l3_2.b(
                discardText,
                discardModifier,
                o2.b_2.a(R.color.blue1, composer, 0),
                discardFontSize,
                w2.w_2.c(discardTextAlign),
                discardTypography,
                discardFontFamily,
                0L,
                null,
                null,
                discardLineHeight,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                199680,
                6,
                129920
            )

            // Read in reverse, these eight calls pair with the calls still unmatched above: P, s,
            // P, P answer the row's x(2058660585), E, x(-1323940314) and x(693286680); P, s, P, P
            // then answer the column's x(2058660585), E, x(-1323940314) and x(-483455358).
            composer.P()
            composer.s()
            composer.P()
            composer.P()
            composer.P()
            composer.s()
            composer.P()
            composer.P()

            if (n.K()) {
                n.U()
            }
        }
    }
}
