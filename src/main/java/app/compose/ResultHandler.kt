/*
 * Stores each incoming Result in the shared MutableState; when silentIfSuccess is false, it then
 * calls onResult with the stored value and then onDone, in that order.
 */
package app.compose

import com.sap.ariba.mint.aribasupplier.login.domain.businessRole.model.Result
import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Lambda

internal class ResultHandler(
    private val result: MutableState<Result>,
    private val silentIfSuccess: Boolean,
    private val onResult: (Result) -> Unit,
    private val onDone: () -> Unit
) : Lambda<Unit>(1), (Result) -> Unit {
    override fun invoke(it: Result) {
        result.value = it
        if (!silentIfSuccess) {
            onResult.invoke(result.value)
            onDone.invoke()
        }
    }
}
