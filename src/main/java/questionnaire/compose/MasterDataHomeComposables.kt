/*
 * Exposes the master-data home icon and text-field decorator lambdas through one object, each read
 * from its own holder.
 */
package questionnaire.compose

import androidx.compose.runtime.Composable

object MasterDataHomeComposables {
    val iconComposable: @Composable () -> Unit = MasterDataHomeIconComposable.instance
    val textFieldDecorator: @Composable (@Composable () -> Unit) -> Unit =
        MasterDataHomeTextFieldComposable.instance
}
