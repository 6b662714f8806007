/*
 * Emits a nested layout through the composer passed to invoke: an outer block holds a padded
 * column with a title text and a TextComponents.highlightedText call, then a row with two
 * clickable labels. Nesting follows call order, so the column closes before the row opens, and the
 * outer block closes last. Click handlers are wrapped in Lambda classes and stored through the
 * composer. The primary label runs onPrimaryClick then onSecondaryClick; the secondary label runs
 * only onSecondaryClick.
 */
package app.compose

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import app.compose.text.TextComponents
import app.theme.AppTheme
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
import p0.f_2
import z0.l3_2
import kotlin.jvm.internal.Lambda

/**
 * textFlags is never drawn; slices of its bits go into the trailing int arguments of the title,
 * highlighted text and label calls.
 */
internal class DualButtonHighlightedTextContent(
    private val text: String,
    private val textFlags: Int,
    private val titleText: String,
    private val subtitleText: String,
    private val bodyText: String,
    private val footerText: String,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val primaryLabel: String,
    private val secondaryLabel: String
) : Lambda<Unit>(2), (l_2, Int) -> Unit {
    override fun invoke(composer: l_2, changed: Int) {
        // 11 is binary 1011, so bits 0, 1 and 3 of changed must equal exactly 2: changed = 2 or 6
        // passes (bit 2 is ignored), while 3 or 10 does not. Only then, and only if composer.k()
        // is true, is composer.J() the only call.
        if ((changed and 11) == 2 && composer.k()) {
            composer.J()
        } else {
            // n.V here and n.U at the end sit under the same n.K() check, so they run as a pair.
            if (n.K()) {
                n.V(955140468, changed, -1, "com.sap.ariba.mint.aribasupplier.Compose.DialogBox.DualButtonHighlightedTextDialog.<anonymous>.<anonymous> (ComposeDialog.kt:51)")
            }
            val modifier = Modifier.Companion
            val fillModifier = SizeKt.h(modifier, 0.0f, 1, null)
            // Each of the three blocks opens with three x calls and one E and is closed by three P
            // calls and one s; each stored callback adds one x and one P. Keep those counts
            // matched when editing.
            composer.x(-483455358)
            val arrangement = p0.a_2.a
            val columnArrangement = arrangement.g()
            val alignment = r1.b_2.a
            val measurePolicy = f_2.a(columnArrangement, alignment.k(), composer, 0)
            composer.x(-1323940314)
            val localMap = composer.p()
            val companion = h_2.f_4
            val constructor = companion.a()
            val materializerOf = w_2.c(fillModifier)
            if (composer.l() !is f1.e_2<*>) {
                i_2.c()
            }
            composer.E()
            if (composer.g()) {
                composer.f(constructor)
            } else {
                composer.q()
            }
            val updater = k3_2.a(composer)
            k3_2.c(updater, measurePolicy, companion.d())
            k3_2.c(updater, localMap, companion.f())
            materializerOf.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
            composer.x(2058660585)
            val columnScope = p0.h_2.a
            // All four padding values are read separately from R.dimen._24sdp, so editing one
            // argument leaves the rest unchanged.
            val startPadding = o2.f_2.a(R.dimen._24sdp, composer, 0)
            val endPadding = o2.f_2.a(R.dimen._24sdp, composer, 0)
            val paddedModifier = PaddingKt.m(modifier, startPadding, o2.f_2.a(R.dimen._24sdp, composer, 0), endPadding, o2.f_2.a(R.dimen._24sdp, composer, 0))
            val contentModifier = SizeKt.h(paddedModifier, 0.0f, 1, null)
            composer.x(-483455358)
            val contentPolicy = f_2.a(arrangement.g(), alignment.k(), composer, 0)
            composer.x(-1323940314)
            val contentLocalMap = composer.p()
            val contentConstructor = companion.a()
            val contentMaterializer = w_2.c(contentModifier)
            if (composer.l() !is f1.e_2<*>) {
                i_2.c()
            }
            composer.E()
            if (composer.g()) {
                composer.f(contentConstructor)
            } else {
                composer.q()
            }
            val contentUpdater = k3_2.a(composer)
            k3_2.c(contentUpdater, contentPolicy, companion.d())
            k3_2.c(contentUpdater, contentLocalMap, companion.f())
            contentMaterializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
            composer.x(2058660585)
            val textModifier = PaddingKt.n(modifier, 0.0f, 0.0f, 0.0f, o2.f_2.a(R.dimen._12sdp, composer, 0), 7, null)
            val appTheme = AppTheme.INSTANCE
            // The flag is textFlags and 0xe, which keeps bits 1 to 3: textFlags = 0x1f gives 0xe.
            l3_2.b(text, textModifier, appTheme.getColors(composer, 6).textColor, appTheme.getTypography(composer, 6).titleStyle.l(), null, null, appTheme.getTypography(composer, 6).titleStyle.j(), 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, textFlags and 0xe, 0, 130992)
            val fontSize = s_2.d(16)
            val shiftedFlags = textFlags shl 9
            // Bits 4 to 9 of textFlags stay in place (0x70, 0x380), and bits 16 to 21 move up nine
            // into 0xe000000 and 0x70000000: textFlags = 0x10000 gives 0x2000000 there, and
            // 0x80000 gives 0x10000000.
            TextComponents.highlightedText(null, titleText, subtitleText, 0L, null, 0L, null, null, bodyText, footerText, false, fontSize, composer, (textFlags and 0x70) or (textFlags and 0x380) or (0xe000000 and shiftedFlags) or (shiftedFlags and 0x70000000), 48, 1273)
            // This run closes only the inner column; the outer block stays open, so the row below
            // is placed inside it after the column.
            composer.P()
            composer.s()
            composer.P()
            composer.P()
            val rowModifier = PaddingKt.n(SizeKt.h(modifier, 0.0f, 1, null), 0.0f, 0.0f, o2.f_2.a(R.dimen._15sdp, composer, 0), 0.0f, 11, null)
            val rowArrangement = arrangement.c()
            composer.x(693286680)
            val rowPolicy = c0_2.a(rowArrangement, alignment.l(), composer, 6)
            composer.x(-1323940314)
            val rowLocalMap = composer.p()
            val rowConstructor = companion.a()
            val rowMaterializer = w_2.c(rowModifier)
            if (composer.l() !is f1.e_2<*>) {
                i_2.c()
            }
            composer.E()
            if (composer.g()) {
                composer.f(rowConstructor)
            } else {
                composer.q()
            }
            val rowUpdater = k3_2.a(composer)
            k3_2.c(rowUpdater, rowPolicy, companion.d())
            k3_2.c(rowUpdater, rowLocalMap, companion.f())
            rowMaterializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
            composer.x(2058660585)
            val rowScope = e0_2.a
            // The primary button runs both actions, so it depends on both handlers
            composer.x(511388516)
            // or on Booleans evaluates both sides, so Q runs for each handler on every pass; ||
            // would skip the second call whenever the first returns true.
            val handlersChanged = composer.Q(onPrimaryClick) or composer.Q(onSecondaryClick)
            var primaryCallback = composer.y()
            // A new DualActionRunner is stored via r when either Q was true or y() returned
            // l_2.a.a(); otherwise the earlier object, with the handlers it captured, is reused.
            if (handlersChanged || primaryCallback == l_2.a.a()) {
                primaryCallback = DualActionRunner(onPrimaryClick, onSecondaryClick)
                composer.r(primaryCallback)
            }
            composer.P()
            // The label is wrapped by ClickableKt.e first and padded afterwards, with only the
            // third padding value taken from R.dimen._16sdp.
            @Suppress("UNCHECKED_CAST")
            val primaryModifier = PaddingKt.n(ClickableKt.e(modifier, false, null, null, primaryCallback as () -> Unit, 7, null), 0.0f, 0.0f, o2.f_2.a(R.dimen._16sdp, composer, 0), 0.0f, 11, null)
            val primaryColor = appTheme.getColors(composer, 6).accentColor
            val primaryFontSize = appTheme.getTypography(composer, 6).bodyStyle.l()
            val primaryFontFamily = appTheme.getTypography(composer, 6).bodyStyle.j()
            val fontWeights = w2.b0_2.o
            // Bits 10 to 12 of textFlags are shifted down nine, then or 0x30000: textFlags =
            // 0x1c00 gives 0xe, and bit 9 falls outside the mask.
            l3_2.b(primaryLabel, primaryModifier, primaryColor, primaryFontSize, null, fontWeights.e(), primaryFontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, ((textFlags shr 9) and 0xe) or 0x30000, 0, 130960)
            // Keyed only on onSecondaryClick, so a new onPrimaryClick alone does not rebuild the
            // ActionInvoker.
            composer.x(1157296644)
            val secondaryChanged = composer.Q(onSecondaryClick)
            var secondaryCallback = composer.y()
            if (secondaryChanged || secondaryCallback == l_2.a.a()) {
                secondaryCallback = ActionInvoker(onSecondaryClick)
                composer.r(secondaryCallback)
            }
            composer.P()
            @Suppress("UNCHECKED_CAST")
            val secondaryModifier = ClickableKt.e(modifier, false, null, null, secondaryCallback as () -> Unit, 7, null)
            val secondaryColor = appTheme.getColors(composer, 6).accentColor
            val secondaryFontSize = appTheme.getTypography(composer, 6).bodyStyle.l()
            val secondaryFontFamily = appTheme.getTypography(composer, 6).bodyStyle.j()
            // Bits 13 to 15 of textFlags are shifted down twelve, then or 0x30000: 0xe000 gives
            // 0xe.
            l3_2.b(secondaryLabel, secondaryModifier, secondaryColor, secondaryFontSize, null, fontWeights.e(), secondaryFontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, ((textFlags shr 12) and 0xe) or 0x30000, 0, 130960)
            composer.P()
            composer.s()
            composer.P()
            composer.P()
            // This second run closes the outer block opened at the start of the else branch.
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
