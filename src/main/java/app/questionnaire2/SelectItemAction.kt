/*
 * Callback that flips one data item's selection in the view model. Each invocation picks the
 * toggle method from the data type given at construction.
 */
package app.questionnaire2

import app.questionnaire5.QuestionnaireViewModel
import com.sap.ariba.mint.aribasupplier.Questionnaire.Models.MasterResponse.DataItem
import questionnaire.model.DataType

internal class SelectItemAction(
    private val type: DataType,
    private val viewModel: QuestionnaireViewModel,
    private val item: DataItem,
) : () -> Unit {

    override fun invoke() {
        // Any type other than these three leaves the selection unchanged.
        when(type) {
            DataType.DepartmentType -> viewModel.toggleSelectedDepartmentTypeItem(item)
            DataType.CommodityType -> viewModel.toggleSelectedDepartmentItem(item)
            DataType.RegionType -> viewModel.toggleSelectedRegionItem(item)
            else ->{
                // Do Nothing
            }
        }
    }
}
