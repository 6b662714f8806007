/*
 * Renders the content of a dialog that confirms discarding selected master-data changes, as a
 * Compose column with a title, a message and a right-aligned row holding Cancel and Discard text
 * buttons. The callbacks, the data type and the view model are fixed at construction, and invoke()
 * emits the UI when it is called from composable code. Cancel runs only onCancel. Discard first
 * empties the view model's selection list that matches dataType and clears the multi-select
 * values. It then runs onCancel and then onDiscard.
 */
package app.questionnaire2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import app.questionnaire5.QuestionnaireViewModel
import questionnaire.model.DataType
import com.sap.ariba.mint.R

/**
 * [DiscardDialogContent] Content of the dialog asking whether to discard the selected master data changes
 *
 * @property onCancel handler invoked on cancel and also after discarding
 * @property dataType master data type whose selected items are cleared on discard
 * @property viewModel [QuestionnaireViewModel] holds the selected master data items
 * @property onDiscard handler invoked after the changes were discarded
 */
class DiscardDialogContent(
    private val onCancel: () -> Unit,
    private val dataType: DataType,
    private val viewModel: QuestionnaireViewModel,
    private val onDiscard: () -> Unit
) {

    /**
     * Declaring invoke as an operator lets the caller write the instance like a composable
     * function call, for example content(), inside another composable.
     */
    @Composable
    operator fun invoke() {
        // The title and message start-align inside this column, while the button row below
        // overrides its own alignment to sit at the end.
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                text = stringResource(id = R.string.DISCARD_CHANGES_TITLE),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_24),
                        top = dimensionResource(id = R.dimen.dp_20)
                    ).semantics { testTag = "DiscardDialogTitleText" },
                color = colorResource(id = R.color.black),
                fontSize = 16.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.roboto)),
            )

            // Unlike the title, the message has end padding as well, so long text wraps 24dp
            // before the dialog edge instead of running to it.
            Text(
                text = stringResource(id = R.string.DISCARD_CHANGES_MESSAGE),
                modifier = Modifier
                    .padding(
                        start = dimensionResource(id = R.dimen.dp_24),
                        top = dimensionResource(id = R.dimen.dp_15),
                        end = dimensionResource(id = R.dimen.dp_24)
                    ).semantics { testTag = "MasterDatScreenText5" },
                color = colorResource(id = R.color.gray6),
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Normal,
                fontFamily = FontFamily(Font(R.font.roboto)),
            )

            // align(Alignment.End) comes from the column scope and moves only this row to the
            // trailing side; the 33dp top padding separates the buttons from the message.
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .padding(
                        top = dimensionResource(id = R.dimen.dp_33),
                        end = dimensionResource(id = R.dimen.dp_12),
                        bottom = dimensionResource(id = R.dimen.dp_18)
                    ).align(Alignment.End)
            ) {
                // Cancel has no side effects of its own: it leaves every selection flow and the
                // multi-select values untouched.
                Text(
                    text = stringResource(id = R.string.CANCEL),
                    modifier = Modifier
                        .clickable {
                            onCancel()
                        }.semantics { testTag = "MasterDatScreenText6" },
                    color = colorResource(id = R.color.blue1),
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    lineHeight = 16.sp,

                    )

                // Padding comes before clickable in the modifier chain, so the 19dp gap after
                // Cancel lies outside Discard's touch area.
                Text(
                    text = stringResource(id = R.string.DISCARD),
                    modifier = Modifier
                        .padding(start = dimensionResource(id = R.dimen.dp_19))
                        .clickable {
                            // Each of the three handled types clears only its own flow, so
                            // RegionType empties region selections and leaves commodity and
                            // department selections as they are. Any other type clears no list,
                            // but the steps after the when block still run.
                            when (dataType) {
                                DataType.CommodityType -> {
                                    // The list is replaced with emptyList() only when it holds
                                    // items; an already-empty selection is not reassigned.
                                    if (viewModel.getSelectedDataItemsFlow().value.isNotEmpty()) {
                                        viewModel.getSelectedDataItemsFlow().value = emptyList()
                                    }
                                }

                                DataType.RegionType -> {
                                    if (viewModel.getSelectedRegionItemsFlow().value.isNotEmpty()) {
                                        viewModel.getSelectedRegionItemsFlow().value = emptyList()
                                    }
                                }

                                DataType.DepartmentType -> {
                                    if (viewModel.getSelectedDepartmentItemsFlow().value.isNotEmpty()) {
                                        viewModel.getSelectedDepartmentItemsFlow().value = emptyList()
                                    }
                                }

                                else -> {}
                            }
                            // This clears the current collection in place instead of assigning a
                            // new one, and it runs for every dataType.
                            viewModel.getMultiSelectValuesFlow().value.clear()
                            // Discard calls onCancel before onDiscard, so whatever the cancel path
                            // does, such as closing the dialog, happens before the discard
                            // callback runs.
                            onCancel()
                            onDiscard()

                        }.semantics { testTag = "MasterDatScreenText8" },
                    color = colorResource(id = R.color.blue1),
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Normal,
                    fontWeight = FontWeight.Medium,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    lineHeight = 16.sp,

                    )

            }

        }

    }

}
