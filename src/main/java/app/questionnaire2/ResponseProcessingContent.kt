/*
 * Emits the response-processing dialog body into the composer passed to invoke. When the check on
 * changed and composer.k() lets the body run, it opens a column with the title and message texts
 * and then a nested row with the clickable OK text. It closes the row's groups before the
 * column's. Otherwise it only calls composer.J(). The click action is kept in the composer and is
 * rebuilt only when a callback changes.
 */
package app.questionnaire2

import androidx.compose.ui.Modifier

import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.n

import f3.s_2

import j2.w_2

import p0.c0_2
import p0.e0_2

import p2.o_2

import w2.m_2

import z0.l3_2

/**
 * Content composable for the response processing dialog: a title, the submitted message
 * and an OK button that runs [CombinedCallbackAction].
 */
internal class ResponseProcessingContent(
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
    private val bits: Int
) : Function2<l_2, Int, Unit> {
    override fun invoke(composer: l_2, changed: Int) {
        // changed is masked with 0xb before the compare. With changed = 2 the result is 2, so the
        // body runs only if composer.k() is false. With changed = 3 the result is 3, so the body
        // always runs.
        if ((changed and 0x0000000b) != 2 || !composer.k()) {
            // n.K() guards this call, and the n.U() at the end sits behind the same check, so the
            // two stay paired.
            if (n.K()) {
                n.V(1073006255, changed, -1, "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Screens.OpenDialog.<anonymous>.<anonymous> (QuestionnaireScreen.kt:482)")
            }
            
            val modifierCompanion = Modifier
            // Only the third float slot is non-zero and takes the dp_24 dimension. w_2.c reads
            // this modifier, while each child starts again from the bare Modifier.
            val modifier = androidx.compose.foundation.layout.l_2.n(modifierCompanion, 0.0f, 0.0f, o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_24, composer, 0), 0.0f, 11, null)

            // Column holding the two texts and the button row
            composer.x(-483455358)
            val arrangement = p0.a_2.a
            val verticalArrangement = arrangement.g()
            val alignment = r1.b_2.a
            val alignStart = alignment.k()
            // arrangement and alignment are reused later for the row, which takes f() and l()
            // where the column takes g() and k().
            val columnMeasurePolicy = p0.f_2.a(verticalArrangement, alignStart, composer, 0)
            composer.x(-1323940314)
            val density = composer.p()
            val nodeCompanion = l2.h_2.f_4
            val constructor = nodeCompanion.a()

            val measurePolicy = w_2.c(modifier)
            val isNode = composer.l() is f1.e_2
            if (!isNode) {
                i_2.c()
            }
            composer.E()
            
            // composer.g() picks the branch: f gets the constructor from nodeCompanion.a();
            // otherwise only q() is called.
            if (composer.g()) {
                composer.f(constructor)
            } else {
                composer.q()
            }
            
            // Each update pairs a value with a nodeCompanion key: d() for the column policy and
            // f() for density, in this order before any child text.
            val updater = k3_2.a(composer)
            k3_2.c(updater, columnMeasurePolicy, nodeCompanion.d())
            k3_2.c(updater, density, nodeCompanion.f())
            val measureScopeImpl = i2_2.a(i2_2.b(composer))
            // Despite its name, this value comes from w_2.c(modifier), not from the column policy.
            // It is invoked with the scope wrapped from the composer.
            measurePolicy.invoke(measureScopeImpl, composer, 0)
            composer.x(2058660585)
            val columnScope = p0.h_2.a

            val responseProcessingText = o2.h_2.a(com.sap.ariba.mint.R.string.RESPONSE_PROCESSING, composer, 0)
            val dpValue = o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_20, composer, 0)
            // The title's padding puts dp_24 and dp_20 in the first two float slots, and
            // ResponseProcessingTitleTestTag is added through o_2.f.
            val composeModifier = o_2.f(
                androidx.compose.foundation.layout.l_2.n(modifierCompanion, o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_24, composer, 0), dpValue, 0.0f, 0.0f, 12, null),
                false,
                ResponseProcessingTitleTestTag,
                1,
                null
            )

            val titleTextSize = s_2.d(16)
            val fontWeightCompanion = w2.b0_2.o
            val fontWeight = fontWeightCompanion.g()
            val fontResource = w2.q_2.b(com.sap.ariba.mint.R.font.roboto, null, 0, 0, 14, null)
            val fontStyleCompanion = w2.w_2.b
            val fontWeightRef = fontStyleCompanion.b()
            val fontFamily = m_2.a(fontResource)
            // The title uses black, s_2.d(16) and roboto. Unlike the other two texts, it passes 0L
            // in the slot where they pass a line height.
            l3_2.b(responseProcessingText, composeModifier, o2.b_2.a(com.sap.ariba.mint.R.color.black, composer, 0), titleTextSize, w2.w_2.c(fontWeightRef), fontWeight, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 130944)

            val confirmationText = o2.h_2.a(com.sap.ariba.mint.R.string.QUESTIONNAIRE_SUBMITTED_MESSAGE, composer, 0)
            val confirmationDpValue = o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_15, composer, 0)
            
            // Same padding shape as the title but with dp_15, and also wrapped by layout.o_2.E
            // before the test tag is added.
            val confirmationModifier = o_2.f(
                androidx.compose.foundation.layout.o_2.E(
                    androidx.compose.foundation.layout.l_2.n(modifierCompanion, o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_24, composer, 0), confirmationDpValue, 0.0f, 0.0f, 12, null),
                    null,
                    false,
                    3,
                    null
                ),
                false,
                SubmittedMessageTestTag,
                1,
                null
            )
            val textSize = s_2.d(14)
            val fontWeight2 = fontWeightCompanion.g()
            val fontResource2 = w2.q_2.b(com.sap.ariba.mint.R.font.roboto, null, 0, 0, 14, null)
            val textLineHeight = s_2.d(20)
            val fontWeight2Ref = fontStyleCompanion.b()
            val fontFamily2 = m_2.a(fontResource2)
            l3_2.b(confirmationText, confirmationModifier, o2.b_2.a(com.sap.ariba.mint.R.color.gray6, composer, 0), textSize, w2.w_2.c(fontWeight2Ref), fontWeight2, fontFamily2, 0L, null, null, textLineHeight, 0, false, 0, 0, null, null, composer, 199680, 6, 129920)

            val topPadding = o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_9, composer, 0)
            val endPadding = o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_11, composer, 0)
            val bottomPadding = o2.f_2.a(com.sap.ariba.mint.R.dimen.dp_18, composer, 0)

            // The first float slot stays 0 while dp_9, dp_11 and dp_18 fill the next three;
            // columnScope.b then applies alignment.j() to the row.
            val rowModifier = columnScope.b(
                androidx.compose.foundation.layout.l_2.n(modifierCompanion, 0.0f, topPadding, endPadding, bottomPadding, 1, null),
                alignment.j()
            )

            // Row holding the OK button
            composer.x(693286680)
            val horizontalArrangement = arrangement.f()
            val horizontalAlignment = alignment.l()
            val rowMeasurePolicy = c0_2.a(horizontalArrangement, horizontalAlignment, composer, 0)
            composer.x(-1323940314)
            val rowDensity = composer.p()
            val rowConstructor = nodeCompanion.a()
            val rowMeasurePolicy2 = w_2.c(rowModifier)
            val rowIsNode = composer.l() is f1.e_2
            if (!rowIsNode) {
                i_2.c()
            }
            composer.E()
            
            if (composer.g()) {
                composer.f(rowConstructor)
            } else {
                composer.q()
            }
            
            val rowUpdater = k3_2.a(composer)
            k3_2.c(rowUpdater, rowMeasurePolicy, nodeCompanion.d())
            k3_2.c(rowUpdater, rowDensity, nodeCompanion.f())
            val rowMeasureScopeImpl = i2_2.a(i2_2.b(composer))
            rowMeasurePolicy2.invoke(rowMeasureScopeImpl, composer, 0)
            composer.x(2058660585)
            val rowScope = e0_2.a

            // Remembered OK action, recreated when either callback changes
            composer.x(511388516)
            // Uses or, not ||, so Q runs for both callbacks on every pass. Short-circuiting would
            // skip the second Q whenever the first reports a change.
            val confirmClickChanged = composer.Q(onConfirm) or composer.Q(onDismiss)
            var confirmAction = composer.y()
            // A new action is built when either callback changed or the stored value equals
            // l_2.a.a(); otherwise the one read by y() is reused.
            if (confirmClickChanged || confirmAction == l_2.a.a()) {
                confirmAction = CombinedCallbackAction(onConfirm, onDismiss)
                composer.r(confirmAction)
            }
            composer.P()

            // The cast lets the remembered value act as the click handler. It holds the
            // CombinedCallbackAction built here or on an earlier pass.
            val clickableModifier = androidx.compose.foundation.e_2.e(modifierCompanion, false, null, null, confirmAction as Function0<Unit>, 7, null)
            val finalModifier = o_2.f(clickableModifier, false, OkTextTestTag, 1, null)
            
            val testRobustText = o2.h_2.a(com.sap.ariba.mint.R.string.OK, composer, 0)
            val textFontSize = s_2.d(14)
            val textLineHeight2 = s_2.d(20)
            val fontWeight3 = fontWeightCompanion.g()
            val fontResource3 = w2.q_2.b(com.sap.ariba.mint.R.font.roboto_medium, null, 0, 0, 14, null)
            val fontWeight3Ref = fontStyleCompanion.b()
            val fontFamily3 = m_2.a(fontResource3)
            // The OK label uses blue1 and roboto_medium, the only text here in that font.
            // OkTextTestTag is layered over the clickable modifier.
            l3_2.b(testRobustText, finalModifier, o2.b_2.a(com.sap.ariba.mint.R.color.blue1, composer, 0), textFontSize, w2.w_2.c(fontWeight3Ref), fontWeight3, fontFamily3, 0L, null, null, textLineHeight2, 0, false, 0, 0, null, null, composer, 199680, 6, 129920)

            // Close the row groups
            composer.P()
            composer.s()
            composer.P()
            composer.P()

            // Close the column groups
            composer.P()
            composer.s()
            composer.P()
            composer.P()

            if (n.K()) {
                n.U()
            }
        } else {
            // When the check fails, composer.J() is the only call: nothing is emitted and neither
            // callback is touched.
            composer.J()
        }
    }
}
