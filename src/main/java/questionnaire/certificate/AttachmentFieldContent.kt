/*
 * Composes an attachment entry as three nested layouts: a column holding an outer row, which holds
 * an inner row with an icon followed by the text in label. Each level runs the same sequence on
 * composer: open replaceable groups, open a reusable node, create or reuse it, set it up and
 * compose its children. The run of end calls near the bottom then closes all nine groups and three
 * nodes in reverse order. The work lives in the compose lambda, and invoke only forwards the
 * scope, composer and change flags to it.
 */
package questionnaire.certificate

import androidx.compose.foundation.layout.o_2
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import c3.t_2
import com.sap.ariba.mint.R
import f1.i2_2
import f1.k3_2
import f3.s_2
import j0.d_2
import j2.w_2
import p0.c0_2
import p0.d0_2
import p2.v_2
import p2.x_2
import v0.j_2
import w2.m_2
import z0.h1_2
import z0.l3_2
import kotlin.jvm.internal.Ref

/**
 * label is a shared mutable holder, so each composition shows whatever string it holds at that
 * moment; changing element alone does not trigger recomposition, since a plain Ref is not observed
 * state.
 */
class AttachmentFieldContent(private val label: Ref.ObjectRef<String>) : (d_2, Composer, Int) -> Unit {
    /**
     * changed is used only by the trace call, so this block skips no work based on it and emits
     * every group on each call.
     */
    private val compose: d_2.(Composer, Int) -> Unit = { composer, changed ->
        if (isTraceInProgress()) {
            // Tracing starts only while a trace is being recorded, and the closing call at the end
            // checks the same condition, so start and end stay paired on a normal run.
            traceEventStart(
                1770659710,
                changed,
                -1,
                "com.sap.ariba.mint.aribasupplier.Questionnaire.Compose.Components.Complex.CertificateType.CertificateAttachmentFieldComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CertificateAttachmentFieldComponent.kt:652)"
            )
        }
        val companion = androidx.compose.ui.e_2.a_5
        val modifier = androidx.compose.foundation.c_2.a(
            androidx.compose.foundation.layout.l_2.n(
                o_2.h(companion, 0f, 1, null),
                0f,
                o2.f_2.a(R.dimen.dp_5, composer, 0),
                0f,
                o2.f_2.a(R.dimen.dp_8, composer, 0),
                5,
                null
            ),
            o2.b_2.a(R.color.gray5, composer, 0),
            j_2.a(10)
        )

        // Column
        composer.startReplaceableGroup(-483455358)
        val arrangement = p0.a_2.a
        val alignment = r1.b_2.a
        val columnPolicy = p0.f_2.a(arrangement.g(), alignment.k(), composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val columnLocals = composer.currentCompositionLocalMap
        val uiNode = l2.h_2.f_4
        val columnFactory = uiNode.a()
        val columnMaterializer = w_2.c(modifier)
        if (composer.applier !is Applier<*>) {
            // Node creation below needs a real applier; if the composer holds something else,
            // invalidApplier stops composition with an error before any node is made.
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            // On first composition a fresh column node comes from the factory; later compositions
            // take the else branch and keep the node already at this position.
            composer.createNode(columnFactory)
        } else {
            // The updater calls that follow run in both branches, so setup is applied whether the
            // node is new or reused.
            composer.useNode()
        }
        val columnUpdater = k3_2.a(composer)
        k3_2.c(columnUpdater, columnPolicy, uiNode.d())
        k3_2.c(columnUpdater, columnLocals, uiNode.f())
        columnMaterializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val columnScope = p0.h_2.a

        // Outer row
        val rowModifier = o_2.m(
            o_2.h(companion, 0f, 1, null),
            o2.f_2.a(R.dimen.dp_30, composer, 0),
            o2.f_2.a(R.dimen.dp_35, composer, 0)
        )
        val rowArrangement = arrangement.d()
        val rowAlignment = alignment.i()
        composer.startReplaceableGroup(693286680)
        val rowPolicy = c0_2.a(rowArrangement, rowAlignment, composer, 54)
        composer.startReplaceableGroup(-1323940314)
        val rowLocals = composer.currentCompositionLocalMap
        val rowFactory = uiNode.a()
        val rowMaterializer = w_2.c(rowModifier)
        if (composer.applier !is Applier<*>) {
            // Same applier check as for the column, repeated because every node emission needs it.
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(rowFactory)
        } else {
            composer.useNode()
        }
        val rowUpdater = k3_2.a(composer)
        k3_2.c(rowUpdater, rowPolicy, uiNode.d())
        k3_2.c(rowUpdater, rowLocals, uiNode.f())
        rowMaterializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        val rowScope = p0.e0_2.a

        // Inner row holding the icon and the label
        composer.startReplaceableGroup(693286680)
        val innerRowPolicy = c0_2.a(arrangement.f(), alignment.l(), composer, 0)
        composer.startReplaceableGroup(-1323940314)
        val innerRowLocals = composer.currentCompositionLocalMap
        val innerRowFactory = uiNode.a()
        val innerRowMaterializer = w_2.c(companion)
        if (composer.applier !is Applier<*>) {
            // The inner row repeats the check and create-or-reuse steps; its materializer gets
            // companion alone, unlike the column and outer row, whose modifiers are built first.
            invalidApplier()
        }
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(innerRowFactory)
        } else {
            composer.useNode()
        }
        val innerRowUpdater = k3_2.a(composer)
        k3_2.c(innerRowUpdater, innerRowPolicy, uiNode.d())
        k3_2.c(innerRowUpdater, innerRowLocals, uiNode.f())
        innerRowMaterializer.invoke(i2_2.a(i2_2.b(composer)), composer, 0)
        composer.startReplaceableGroup(2058660585)
        h1_2.b(
            o2.e_2.d(R.drawable.ico_doc_icon, composer, 0),
            "Questionnaire_CerificateAttachmentFieldComponent_Icon4",
            d0_2.b(
                rowScope,
                androidx.compose.foundation.layout.l_2.n(
                    companion,
                    o2.f_2.a(R.dimen.dp_5, composer, 0),
                    o2.f_2.a(R.dimen.dp_7, composer, 0),
                    0f,
                    o2.f_2.a(R.dimen.dp_7, composer, 0),
                    4,
                    null
                ),
                0.5f,
                false,
                2,
                null
            ),
            o2.b_2.a(R.color.gray1, composer, 0),
            composer,
            56,
            0
        )
        val textModifier = p2.o_2.f(
            d0_2.b(
                rowScope,
                androidx.compose.foundation.layout.l_2.n(
                    companion,
                    o2.f_2.a(R.dimen.dp_3, composer, 0),
                    o2.f_2.a(R.dimen.dp_7, composer, 0),
                    0f,
                    o2.f_2.a(R.dimen.dp_7, composer, 0),
                    4,
                    null
                ),
                6.0f,
                false,
                2,
                null
            ),
            false,
            semantics,
            1,
            null
        )
        val text = label.element
        val overflow = t_2.a.b()
        val color = o2.b_2.a(R.color.black, composer, 0)
        val fontSize = s_2.d(14)
        val fontFamily = m_2.a(w2.q_2.b(R.font.roboto, null, 0, 0, 14, null))
        l3_2.b(
            text,
            textModifier,
            color,
            fontSize,
            null,
            w2.b0_2.o.g(),
            fontFamily,
            0L,
            null,
            null,
            0L,
            overflow,
            false,
            1,
            0,
            null,
            null,
            composer,
            199680,
            3120,
            120720
        )
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
        if (isTraceInProgress()) {
            // Kept after every endNode and endReplaceableGroup so the traced span covers the whole
            // tree; any child added above must close its own groups before this point.
            traceEventEnd()
        }
    }
    /**
     * Declared after compose yet read only when compose runs, which is after construction, so it
     * is already set; a property initializer placed above that read it would find null. It passes
     * its receiver and a fixed string to v_2.L.
     */
    private val semantics: x_2.() -> Unit = {
        v_2.L(this, "CertificateAttachmentFieldComponentText9")
    }

    /**
     * Called by the parent as its content block; scope becomes the receiver of compose and changed
     * passes through as is.
     */
    override fun invoke(
        scope: d_2,
        composer: Composer,
        changed: Int
    ) {
        compose(scope, composer, changed)
    }
}
