/*
 * A shared no-argument action whose invoke does nothing at all.
 */
package questionnaire.attachment

import kotlin.jvm.internal.Lambda

internal object EmptyAction : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // empty
    }
}
