/*
 * Lays out a column holding a title and a description read from the FILE_LIMIT_ERROR string
 * resources, then a row with one clickable OK text. invoke either skips all work or walks straight
 * down the layout, giving each text its own padding, test-tag semantics and style before passing
 * it to l3_2.b. The OK click action is a RunBothAction over onDismiss and onConfirm, kept across
 * passes and rebuilt only when the checks at its use require it. Each x and E call made on the way
 * down is matched, in reverse order, by the P and s calls at the end.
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

internal class OpenDialogContent(
    private val onDismiss: () -> Unit,
    private val onConfirm: () -> Unit,
    private val flags: Int
) : (l_2, Int) -> Unit {
    override fun invoke(composer: l_2, changed: Int) {
        // Masking changed with 11 (binary 1011) keeps bits 0, 1 and 3; only when that equals 2 and
        // composer.k() is true does the skip path run. For example, changed = 6 gives 2 and may
        // skip, while changed = 3 gives 3 and always renders.
        if ((changed and 11) == 2 && composer.k()) {
            composer.J()
        } else {
            // n.V gets this id and string only when n.K() is true; the n.U at the end sits behind
            // the same check, so both run or neither while n.K() answers the same.
            if (n.K()) {
                n.V(
                    -573565600,
                    changed,
                    -1,
                    "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.Complex.OpenDialog.<anonymous>.<anonymous> (CommentAttachmentComponent.kt:777)"
                )
            }

            // Column with the title, the description and the button row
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

            // i_2.c() is only an extra step when composer.l() is not an f1.e_2; execution goes on
            // to E in both cases.
            if (!(composer.l() is f1.e_2)) {
                i_2.c()
            }

            composer.E()
            if (composer.g()) {
                composer.f(nodeFactory)
            } else {
                composer.q()
            }

            // Both k3_2.c writes go to the value from k3_2.a: first the column policy under
            // measureBlocks.d(), then the density under measureBlocks.f(), and only after that is
            // materialized invoked.
            val composerAfterUpdate = k3_2.a(composer)
            k3_2.c(composerAfterUpdate, columnMeasurePolicy, measureBlocks.d())
            k3_2.c(composerAfterUpdate, density, measureBlocks.f())
            materialized.invoke(i2_2.a(i2_2.b(composer)), composer, 0)

            composer.x(2058660585)
            val columnScope = p0.h_2.a

            val errorTitleText = o2.h_2.a(R.string.FILE_LIMIT_ERROR_TITLE, composer, 0)
            val titleTopPadding = o2.f_2.a(R.dimen.dp_20, composer, 0)
            // The 12 before null is a bit mask: binary 1100 sets the bits for the third and fourth
            // slots, exactly the ones given 0.0f. The 8, 1 and 14 masks below follow the same
            // rule, so keep each mask matched to its 0.0f slots when editing.
            val titlePadding = androidx.compose.foundation.layout.l_2.n(
                modifier,
                o2.f_2.a(R.dimen.dp_24, composer, 0),
                titleTopPadding,
                0.0f,
                0.0f,
                12,
                null
            )
            val testTaggedModifier = o_2.f(
                titlePadding, false, FileLimitTitleTagSemantics.instance, 1, null
            )
            // Sizes come from s_2.d: the title uses 16 with line height 24, the description 14
            // with 20, and the OK text 14 with 16.
            val titleFontSize = s_2.d(16)
            val titleLineHeight = s_2.d(24)
            val titleTypography = w2.b0_2.o.g()
            val titleTextAlign = w2.w_2.b.b()
            val titleFontFamily = m_2.a(w2.q_2.b(R.font.roboto, null, 0, 0, 14, null))
            l3_2.b(
                errorTitleText,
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

            val errorDescriptionText =
                o2.h_2.a(R.string.FILE_LIMIT_ERROR_DESCRIPTION, composer, 0)
            // Unlike the title, the description gets dp_24 in the third slot as well, and dp_15
            // instead of dp_20 in the second; mask 8 leaves only the fourth slot at 0.0f.
            val descriptionTopPadding = o2.f_2.a(R.dimen.dp_15, composer, 0)
            val descriptionPadding = androidx.compose.foundation.layout.l_2.n(
                modifier,
                o2.f_2.a(R.dimen.dp_24, composer, 0),
                descriptionTopPadding,
                o2.f_2.a(R.dimen.dp_24, composer, 0),
                0.0f,
                8,
                null
            )
            val descriptionModifier = o_2.f(
                descriptionPadding, false, FileLimitDescriptionTagSemantics.instance, 1, null
            )
            val descriptionFontSize = s_2.d(14)
            val descriptionLineHeight = s_2.d(20)
            val descriptionTypography = w2.b0_2.o.g()
            val descriptionTextAlign = w2.w_2.b.b()
            val descriptionFontFamily = m_2.a(w2.q_2.b(R.font.roboto, null, 0, 0, 14, null))
            l3_2.b(
                errorDescriptionText,
                descriptionModifier,
                o2.b_2.a(R.color.gray6, composer, 0),
                descriptionFontSize,
                w2.w_2.c(descriptionTextAlign),
                descriptionTypography,
                descriptionFontFamily,
                0L,
                null,
                null,
                descriptionLineHeight,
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
            // r1.b_2.a.j() into columnScope.b, and that rowModifier is what the row below is built
            // from.
            val spacerPadding = androidx.compose.foundation.layout.l_2.n(
                modifier,
                0.0f,
                o2.f_2.a(R.dimen.dp_33, composer, 0),
                o2.f_2.a(R.dimen.dp_12, composer, 0),
                o2.f_2.a(R.dimen.dp_18, composer, 0),
                1,
                null
            )
            val rowModifier = columnScope.b(spacerPadding, r1.b_2.a.j())

            // Button row
            composer.x(693286680)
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

            val okText = o2.h_2.a(R.string.OK, composer, 0)
            val okPadding = androidx.compose.foundation.layout.l_2.n(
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
            // Boolean or does not short-circuit, so composer.Q is called with onConfirm even when
            // the onDismiss check is already true; using || would skip that second call.
            val invalidationKey = composer.Q(onDismiss) or composer.Q(onConfirm)
            var clickLambda = composer.y()
            // A new RunBothAction is built and passed to composer.r when either Q result is true
            // or the value from composer.y() equals l_2.a.a(); otherwise the value from y() is
            // used unchanged.
            if (invalidationKey || clickLambda == l_2.a.a()) {
                clickLambda = RunBothAction(onDismiss, onConfirm)
                composer.r(clickLambda)
            }
            composer.P()

            val clickableModifier = androidx.compose.foundation.e_2.e(
                okPadding,
                false,
                null,
                null,
                clickLambda as () -> Unit,
                7,
                null
            )
            val okModifier = o_2.f(
                clickableModifier, false, FileLimitOkTagSemantics.instance, 1, null
            )
            val okFontSize = s_2.d(14)
            val okLineHeight = s_2.d(16)
            val okTypography = w2.b0_2.o.h()
            val okTextAlign = w2.w_2.b.b()
            val okFontFamily = m_2.a(w2.q_2.b(R.font.roboto_medium, null, 0, 0, 14, null))
            l3_2.b(
                okText,
                okModifier,
                o2.b_2.a(R.color.blue1, composer, 0),
                okFontSize,
                w2.w_2.c(okTextAlign),
                okTypography,
                okFontFamily,
                0L,
                null,
                null,
                okLineHeight,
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

            // These eight calls pair in reverse with the calls still unmatched above: P, s, P, P
            // answer the row's x(2058660585), E, x(-1323940314) and x(693286680); then P, s, P, P
            // answer the column's x(2058660585), E, x(-1323940314) and x(-483455358).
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
