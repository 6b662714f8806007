package compose.singletons

import androidx.compose.runtime.Composable

class LambdaHolder {

    val content: @Composable () -> Unit
        get() = Companion.content

    companion object {
        val instance = LambdaHolder()
        /**
         * One shared empty composable, and every instance's content returns this same lambda.
         */
        val content: @Composable () -> Unit = {}
    }
}
