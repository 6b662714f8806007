/*
 * Emits a nested layout through the composer passed to invoke: an outer block holds a padded
 * column with a title, an annotated text, a labelText section and a TextComponents.textField call,
 * then a row with two clickable labels. The column closes before the row opens, and the outer
 * block closes last. The value-change, primary and secondary handlers are each wrapped in their
 * own Lambda class and stored through the composer. Styling comes from AppTheme and from the three
 * h0_2 values passed in.
 */
package app.compose

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.ui.Modifier
import app.compose.text.TextComponents
import app.theme.AppTheme
import c3.j_2
import com.sap.ariba.mint.R
import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.n
import j2.w_2
import l2.h_2
import m1.c_2
import p0.c0_2
import p0.e0_2
import p0.f_2
import p0.g0_2
import r2.d_2
import r2.h0_2
import z0.e3_2
import z0.l3_2
import kotlin.jvm.internal.Lambda

/**
 * textFlags and valueFlags are only bit sources for the trailing int arguments below. labelText
 * may be null: its null check becomes hasLabel and the Boolean passed to j0.c_2.c, while the value
 * itself still goes to AnimatedTextContent.
 */
internal class DualButtonTextFieldContent(
    private val text: String,
    private val textStyle: h0_2,
    private val textFlags: Int,
    private val annotatedText: d_2,
    private val labelText: String?,
    private val fieldValue: String,
    private val onValueChange: (String) -> Unit,
    private val valueFlags: Int,
    private val showError: Boolean,
    private val errorText: String,
    private val placeholderText: String,
    private val onPrimaryClick: () -> Unit,
    private val primaryLabel: String,
    private val primaryStyle: h0_2,
    private val onSecondaryClick: () -> Unit,
    private val secondaryLabel: String,
    private val secondaryStyle: h0_2
) : Lambda<Unit>(2), (l_2, Int) -> Unit {
    override fun invoke(composer: l_2, changed: Int) {
        // With mask 11 (binary 1011), changed values such as 2 or 6 leave 2 and allow the early
        // exit through composer.J() when composer.k() is true; values such as 3 or 10 always run
        // the layout.
        if ((changed and 11) == 2 && composer.k()) {
            composer.J()
        } else {
            // n.V and the closing n.U share the n.K() check, so they run as a pair.
            if (n.K()) {
                n.V(309107080, changed, -1, "com.sap.ariba.mint.aribasupplier.Compose.DialogBox.DualButtonDialogWithTextField.<anonymous>.<anonymous> (ComposeDialog.kt:292)")
            }
            val modifier = Modifier.Companion
            val fillModifier = SizeKt.h(modifier, 0.0f, 1, null)
            val arrangement = p0.a_2.a
            val columnArrangement = arrangement.e()
            val alignment = r1.b_2.a
            val columnAlignment = alignment.g()
            // Every block opens with three x calls and one E and closes with three P calls and one
            // s; each stored callback adds one x and one P, and both sides must change together.
            composer.x(-483455358)
            val measurePolicy = f_2.a(columnArrangement, columnAlignment, composer, 54)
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
            val startPadding = o2.f_2.a(R.dimen._16sdp, composer, 0)
            val endPadding = o2.f_2.a(R.dimen._16sdp, composer, 0)
            // The first and third padding values come from R.dimen._16sdp, and the second and
            // fourth from R.dimen._19sdp.
            val paddedModifier = PaddingKt.m(modifier, startPadding, o2.f_2.a(R.dimen._19sdp, composer, 0), endPadding, o2.f_2.a(R.dimen._19sdp, composer, 0))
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
            val titleModifier = SizeKt.h(modifier, 0.0f, 1, null)
            val textAlign = j_2.b
            val titleAlign = textAlign.a()
            val theme = AppTheme.INSTANCE
            // First flag int: textFlags and 0xe, then or 0x30. Second: bits 10 to 12 shifted up
            // nine into 0x380000, so 0x400 gives 0x80000. The title uses textStyle and
            // textAlign.a().
            l3_2.b(text, titleModifier, theme.getColors(composer, 6).textColor, 0L, null, null, null, 0L, null, j_2.g(titleAlign), 0L, 0, false, 0, 0, null, textStyle, composer, (textFlags and 0xe) or 0x30, (textFlags shl 9) and 0x380000, 65016)
            g0_2.a(SizeKt.i(modifier, o2.f_2.a(R.dimen._7sdp, composer, 0)), composer, 0)
            val annotatedAlign = textAlign.a()
            // Bits 4 to 6 of textFlags are shifted down three, then or 0x30000: 0x70 gives 0xe.
            // This text takes bodyStyle values and w2.b0_2.o.d() instead of textStyle.
            l3_2.c(annotatedText, null, theme.getColors(composer, 6).textColor, theme.getTypography(composer, 6).bodyStyle.l(), null, w2.b0_2.o.d(), theme.getTypography(composer, 6).bodyStyle.j(), 0L, null, j_2.g(annotatedAlign), 0L, 0, false, 0, 0, null, null, null, composer, ((textFlags shr 3) and 0xe) or 0x30000, 0, 261522)
            // A null labelText is still passed to AnimatedTextContent; the Boolean beside it is
            // the only place where the null case shows.
            j0.c_2.c(columnScope, labelText != null, null, null, null, null, c_2.b(composer, -1202281404, true, AnimatedTextContent(labelText)), composer, 1572870, 30)
            val fieldModifier = SizeKt.h(modifier, 0.0f, 1, null)
            val hasLabel = labelText != null
            val textFieldDefaults = e3_2.a
            // Theme colors fill fixed slots: textColor twice, backgroundColor, accentColor twice,
            // disabledColor and errorColor twice; all other color slots get 0L.
            val fieldColors = textFieldDefaults.m(theme.getColors(composer, 6).textColor, theme.getColors(composer, 6).textColor, theme.getColors(composer, 6).backgroundColor, theme.getColors(composer, 6).accentColor, 0L, theme.getColors(composer, 6).accentColor, 0L, theme.getColors(composer, 6).disabledColor, theme.getColors(composer, 6).errorColor, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, theme.getColors(composer, 6).errorColor, 0L, 0L, composer, 0, 0, 48, 1834576)
            // Reuse the remembered callback unless the value-change handler changed
            composer.x(1157296644)
            // Only onValueChange is checked, so a new fieldValue alone does not rebuild
            // TextChangeCallback; the value reaches the field as its own argument.
            val valueHandlerChanged = composer.Q(onValueChange)
            var valueCallback = composer.y()
            if (valueHandlerChanged || valueCallback == l_2.a.a()) {
                valueCallback = TextChangeCallback(onValueChange)
                composer.r(valueCallback)
            }
            composer.P()
            // First flag int: bits 25 to 27 of textFlags shifted down 21 into 0x70 (0x2000000
            // gives 0x10), or 6, plus bits 7 to 9 of valueFlags shifted up 21 into 0x70000000
            // (0x80 gives 0x10000000). Second: valueFlags and 0x70, or 0x6000. showError and
            // errorText are passed together.
            @Suppress("UNCHECKED_CAST")
            TextComponents.textField(fieldModifier, fieldValue, valueCallback as (String) -> Unit, false, false, null, fieldColors, null, false, showError, false, errorText, 0, null, c_2.b(composer, 1849092611, true, PlaceholderContent(fieldValue, placeholderText)), null, null, hasLabel, null, null, null, null, null, composer, ((textFlags shr 21) and 0x70) or 6 or ((valueFlags shl 21) and 0x70000000), (valueFlags and 0x70) or 0x6000, 0, 8238520)
            // This run closes only the inner column; the row below opens inside the still-open
            // outer block.
            composer.P()
            composer.s()
            composer.P()
            composer.P()
            val rowModifier = PaddingKt.n(SizeKt.h(modifier, 0.0f, 1, null), 0.0f, 0.0f, 0.0f, o2.f_2.a(R.dimen._10sdp, composer, 0), 7, null)
            val rowArrangement = arrangement.e()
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
            val primaryModifier = PaddingKt.n(modifier, o2.f_2.a(R.dimen._16sdp, composer, 0), 0.0f, o2.f_2.a(R.dimen._16sdp, composer, 0), 0.0f, 10, null)
            composer.x(1157296644)
            val primaryChanged = composer.Q(onPrimaryClick)
            var primaryCallback = composer.y()
            // A new ClickCallbackAction is stored via r only when Q reports a changed
            // onPrimaryClick or y() returns l_2.a.a(); otherwise the stored one is reused.
            if (primaryChanged || primaryCallback == l_2.a.a()) {
                primaryCallback = ClickCallbackAction(onPrimaryClick)
                composer.r(primaryCallback)
            }
            composer.P()
            // Bits 22 to 24 of textFlags shifted down 21 form the first int (0x1c00000 gives 0xe),
            // and bits 16 to 18 shifted up three into 0x380000 form the second (0x10000 gives
            // 0x80000); primaryStyle sets the style.
            @Suppress("UNCHECKED_CAST")
            l3_2.b(primaryLabel, ClickableKt.e(primaryModifier, false, null, null, primaryCallback as () -> Unit, 7, null), theme.getColors(composer, 6).accentColor, 0L, null, null, null, 0L, null, j_2.g(textAlign.a()), 0L, 0, false, 0, 0, null, primaryStyle, composer, (textFlags shr 21) and 0xe, (textFlags shl 3) and 0x380000, 65016)
            val secondaryModifier = PaddingKt.n(modifier, o2.f_2.a(R.dimen._16sdp, composer, 0), 0.0f, o2.f_2.a(R.dimen._16sdp, composer, 0), 0.0f, 10, null)
            composer.x(1157296644)
            val secondaryChanged = composer.Q(onSecondaryClick)
            var secondaryCallback = composer.y()
            // Same rule with onSecondaryClick and DismissCallbackAction; onPrimaryClick does not
            // affect this callback.
            if (secondaryChanged || secondaryCallback == l_2.a.a()) {
                secondaryCallback = DismissCallbackAction(onSecondaryClick)
                composer.r(secondaryCallback)
            }
            composer.P()
            // Bits 19 to 21 shifted down 18 form the first int (0x380000 gives 0xe), and bits 13
            // to 15 shifted up six into 0x380000 form the second (0x2000 gives 0x80000).
            @Suppress("UNCHECKED_CAST")
            l3_2.b(secondaryLabel, ClickableKt.e(secondaryModifier, false, null, null, secondaryCallback as () -> Unit, 7, null), theme.getColors(composer, 6).accentColor, 0L, null, null, null, 0L, null, j_2.g(textAlign.a()), 0L, 0, false, 0, 0, null, secondaryStyle, composer, (textFlags shr 18) and 0xe, (textFlags shl 6) and 0x380000, 65016)
            // This run closes the row; the next run of P, s, P, P closes the outer block.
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
