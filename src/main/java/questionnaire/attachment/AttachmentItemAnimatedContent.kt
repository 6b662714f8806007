/*
 * Lays out one attachment entry as three nested blocks, each built with the same composer
 * sequence: a measure policy, the value from composeUiNode.a(), a w_2.c materializer over a
 * modifier, two k3_2.c updates, then the materializer's invoke. The outer block uses gray5 and the
 * dp_5 and dp_8 dimensions, and the middle block is sized from dp_30 and dp_35. The innermost
 * holds the ico_doc_icon drawable beside the string in targetState, drawn with black, the roboto
 * font and s_2.d(14). The tail ends all three blocks with matching call counts.
 */
package questionnaire.attachment

import androidx.compose.foundation.layout.o_2

import c3.t_2

import com.sap.ariba.mint.R

import f1.i2_2
import f1.i_2
import f1.k3_2
import f1.l_2
import f1.n

import f3.s_2

import j0.d_2

import j2.w_2

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

import l2.h_2

import p0.c0_2
import p0.d0_2

import v0.j_2

import w2.m_2

import z0.h1_2
import z0.l3_2

/**
 * targetState is a shared mutable reference, and its element is read during each invoke, so
 * whatever string it holds at that moment is the one displayed.
 */
internal class AttachmentItemAnimatedContent internal constructor(
    private val targetState: Ref.ObjectRef<String>
) : Lambda<Unit>(3), Function3<d_2, l_2, Int, Unit> {

    override fun invoke(animatedVisibilityScope: d_2, composer: l_2, changed: Int) {

        // n.V runs only when n.K() is true, and n.U at the end sits behind the same check, so keep
        // the two calls under matching conditions.
        if (n.K()) {
            n.V(
                2115085773,
                changed,
                -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.Complex.AttachmentComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AttachmentComponent.kt:1234)"
            )
        }
        // modifier3 starts every modifier chain below, including the innermost block's
        // materializer, which uses it unchanged.
        var modifier3 = androidx.compose.ui.e_2.a_5
        var modifier22 = androidx.compose.foundation.c_2.a(
            androidx.compose.foundation.layout.l_2.n(
                o_2.h(modifier3, 0.0f, 1, null),
                0.0f,
                o2.f_2.a(R.dimen.dp_5, composer, 0),
                0.0f,
                o2.f_2.a(R.dimen.dp_8, composer, 0),
                5,
                null
            ),
            o2.b_2.a(R.color.gray5, composer, 0),
            j_2.a(10)
        )
        composer.x(-483455358)
        var columnPolicy = p0.a_2.a
        var verticalArr = columnPolicy.g()
        var verticalAlignment = r1.b_2.a
        var verticalAlignment2 = verticalAlignment.k()
        var intrinsicSize = p0.f_2.a(verticalArr, verticalAlignment2, composer, 0)
        composer.x(-1323940314)
        var localInspection = composer.p()
        var composeUiNode = h_2.f_4
        var iconResources = composeUiNode.a()
        var materializer = w_2.c(modifier22)
        // i_2.c is called only when composer.l() is not an f1.e_2, and the same check comes before
        // each of the three blocks.
        if (composer.l() !is f1.e_2<*>) {
            i_2.c()
        }
        composer.E()
        var intronCheckRequired = composer.g()
        // composer.g() picks the branch: f receives the value from composeUiNode.a(), otherwise q
        // is called, and each block makes this choice before its k3_2.c updates.
        if (intronCheckRequired) {
            composer.f(iconResources)
        } else {
            composer.q()
        }
        var imageVector = k3_2.a(composer)
        // Both updates use the one updater from k3_2.a: first the block's measure policy with
        // composeUiNode.d(), then the value from composer.p() with composeUiNode.f(), a pairing
        // each block repeats.
        k3_2.c(imageVector, intrinsicSize, composeUiNode.d())
        k3_2.c(imageVector, localInspection, composeUiNode.f())
        materializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
        composer.x(2058660585)
        var box = p0.h_2.a
        var modifier4 = o_2.m(
            o_2.h(modifier3, 0.0f, 1, null),
            o2.f_2.a(R.dimen.dp_30, composer, 0),
            o2.f_2.a(R.dimen.dp_35, composer, 0)
        )
        var horizontalArr = columnPolicy.d()
        var verticalAlignment3 = verticalAlignment.i()
        composer.x(693286680)
        // This middle-block policy passes 54 as its last argument, while the innermost block's
        // c0_2.a call passes 0.
        var rowMeasurePolicy = c0_2.a(horizontalArr, verticalAlignment3, composer, 54)
        composer.x(-1323940314)
        localInspection = composer.p()
        iconResources = composeUiNode.a()
        var rowMaterializer = w_2.c(modifier4)
        if (composer.l() !is f1.e_2<*>) {
            i_2.c()
        }
        composer.E()
        var intronCheckRequired2 = composer.g()
        if (intronCheckRequired2) {
            composer.f(iconResources)
        } else {
            composer.q()
        }
        var rowUpdater = k3_2.a(composer)
        k3_2.c(rowUpdater, rowMeasurePolicy, composeUiNode.d())
        k3_2.c(rowUpdater, localInspection, composeUiNode.f())
        rowMaterializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
        composer.x(2058660585)
        var col = p0.e0_2.a
        composer.x(693286680)
        var first = c0_2.a(columnPolicy.f(), verticalAlignment.l(), composer, 0)
        composer.x(-1323940314)
        localInspection = composer.p()
        iconResources = composeUiNode.a()
        var innerMaterializer = w_2.c(modifier3)
        if (composer.l() !is f1.e_2<*>) {
            i_2.c()
        }
        composer.E()
        var intronCheckRequired3 = composer.g()
        if (intronCheckRequired3) {
            composer.f(iconResources)
        } else {
            composer.q()
        }
        var innerUpdater = k3_2.a(composer)
        k3_2.c(innerUpdater, first, composeUiNode.d())
        k3_2.c(innerUpdater, localInspection, composeUiNode.f())
        innerMaterializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
        composer.x(2058660585)
        var resources2 = o2.e_2.d(R.drawable.ico_doc_icon, composer, 0)
        var iconPadding = androidx.compose.foundation.layout.l_2.n(
            modifier3,
            o2.f_2.a(R.dimen.dp_5, composer, 0),
            o2.f_2.a(R.dimen.dp_7, composer, 0),
            0.0f,
            o2.f_2.a(R.dimen.dp_7, composer, 0),
            4,
            null
        )
        // The icon passes 0.5f to d0_2.b and the text passes 6.0f, both with col, so the text's
        // value is twelve times the icon's.
        var iconModifier = d0_2.b(col, iconPadding, 0.5f, false, 2, null)
        var iconColor = o2.b_2.a(R.color.gray1, composer, 0)
        // tintColor and contentDescription hold plain integers that go in as the final arguments
        // of h1_2.b, and they are reassigned before the text call.
        var tintColor = 56
        var contentDescription = 0
        h1_2.b(resources2, "Questionnaire_AttachmentComponent_Icon4", iconModifier, iconColor, composer, tintColor, contentDescription)
        var textPadding = androidx.compose.foundation.layout.l_2.n(
            modifier3,
            o2.f_2.a(R.dimen.dp_3, composer, 0),
            o2.f_2.a(R.dimen.dp_7, composer, 0),
            0.0f,
            o2.f_2.a(R.dimen.dp_7, composer, 0),
            4,
            null
        )
        var boxModifier = d0_2.b(col, textPadding, 6.0f, false, 2, null)
        // AttachmentFileNameTag is attached to the file-name text, not to the icon.
        var semanticsModifier = p2.o_2.f(boxModifier, false, AttachmentFileNameTag, 1, null)
        var fileNamePrefix = targetState.element
        var imageVectorResId = t_2.a.b()
        var color = o2.b_2.a(R.color.black, composer, 0)
        var imageAspectRatio = s_2.d(14)
        var userLevelAttachments = m_2.a(w2.q_2.b(R.font.roboto, null, 0, 0, 14, null))
        tintColor = 199680
        contentDescription = 3120
        var textFlags = 120720
        l3_2.b(
            fileNamePrefix,
            semanticsModifier,
            color,
            imageAspectRatio,
            null,
            w2.b0_2.o.g(),
            userLevelAttachments,
            0L,
            null,
            null,
            0L,
            imageVectorResId,
            false,
            1,
            0,
            null,
            null,
            composer,
            tintColor,
            contentDescription,
            textFlags
        )
        // Each block above made three x calls and one E call, and this tail makes three P calls
        // and one s call per block, so adding or removing a level means changing both sides
        // together.
        composer.P()
        composer.s()
        composer.P()
        composer.P()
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
