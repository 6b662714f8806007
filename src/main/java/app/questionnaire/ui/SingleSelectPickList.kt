/*
 * Shows a modal pick list with one radio row per string and a Cancel and Select row.
 * SingleSelectPickList holds the pending choice in state that is remembered once from
 * selectedValue and has no key. Taps update that state, and SingleSelectDialog renders from it.
 * The choice reaches the caller through onConfirm only when Select is pressed. Because the state
 * is remembered without a key, a new selectedValue passed in while the dialog stays shown does not
 * reset the pending choice.
 */
package app.questionnaire.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.RadioButton
import androidx.compose.material.RadioButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.sap.ariba.mint.R

/**
 * A dialog that picks one of items. The choice is reported through onConfirm only when Select is
 * pressed; Cancel, Select and a tap outside all end with onDismiss.
 */
@Composable
fun SingleSelectPickList(
    title: String,
    items: List<String>,
    selectedValue: String,
    onConfirm: (String) -> Unit,
    onDismiss: () -> Unit
) {
    // Seeded from selectedValue on first composition only; row and radio taps overwrite it, and it
    // is dropped when the dialog leaves composition.
    val selectedItemState = remember { mutableStateOf(selectedValue) }
    // A back press or a tap outside goes straight to onDismiss without reporting the choice.
    Dialog(onDismissRequest = onDismiss) {
        Surface(shape = RoundedCornerShape(dimensionResource(R.dimen.dp_5))) {
            // The same state object is passed down, so the dialog's writes are the ones Select
            // later reads.
            SingleSelectDialog(title, items, selectedItemState, onDismiss, onConfirm)
        }
    }
}

/* Title, the options (at most 70% of the screen height) and the Cancel / Select row */
@Composable
fun SingleSelectDialog(
    title: String,
    items: List<String>,
    selectedItemState: MutableState<String>,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // Integer arithmetic in dp: a screen 800 dp high gives 800 * 70 / 100 = 560 dp, and one 731 dp
    // high gives 51170 / 100 = 511 dp.
    val maxHeight = (LocalConfiguration.current.screenHeightDp * 70 / 100).dp
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.dp_24))
                .semantics { testTag = "SingleSelectPickListText3" },
            color = colorResource(R.color.black),
            fontSize = 18.sp,
            fontFamily = FontFamily(Font(R.font.roboto))
        )
        // The list area is at least dp_100 high and at most 70% of the screen; longer lists scroll
        // inside the LazyColumn.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(dimensionResource(R.dimen.dp_100), maxHeight)
        ) {
            LazyColumn {
                // Selection is matched by string value, so if items holds the same string twice,
                // both rows show as selected together.
                items(items) { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { selectedItemState.value = item }
                            .padding(start = dimensionResource(R.dimen.dp_13), end = dimensionResource(R.dimen.dp_13)),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The radio's own click does the same as a tap anywhere on its row.
                        RadioButton(
                            selected = selectedItemState.value == item,
                            onClick = { selectedItemState.value = item },
                            modifier = Modifier.semantics(properties = OptionRadioButtonTestTag),
                            colors = RadioButtonDefaults.colors(selectedColor = colorResource(R.color.blue1))
                        )
                        Text(
                            text = item,
                            modifier = Modifier.semantics(properties = OptionTextTestTag),
                            color = colorResource(R.color.black),
                            fontSize = 16.sp
                        )
                    }
                }
            }
        }
        // A one-dp divider separates the scrolling options from the fixed button row below it.
        Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(R.color.gray10), thickness = 1.dp)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = dimensionResource(R.dimen.dp_13))
                .padding(bottom = dimensionResource(R.dimen.dp_14))
                .padding(end = dimensionResource(R.dimen.dp_13)),
            horizontalArrangement = Arrangement.End
        ) {
            // Cancel only dismisses, so the pending choice is lost with the dialog's state.
            TextButton(
                onClick = { onDismiss() },
                modifier = Modifier.semantics { testTag = "SingleSelectPickListtextbutton2" },
                content = SingleSelectPickListSingletons.cancelButtonContent
            )
            // The spacer puts dp_24 between the two buttons, which are pushed to the end by the
            // row's arrangement.
            Spacer(modifier = Modifier.width(dimensionResource(R.dimen.dp_24)))
            // onConfirm runs before onDismiss, so the caller receives the choice while the dialog
            // is still shown.
            TextButton(
                onClick = {
                    onConfirm(selectedItemState.value)
                    onDismiss()
                },
                modifier = Modifier.semantics { testTag = "SingleSelectPickListtextbutton3" },
                content = SingleSelectPickListSingletons.selectButtonContent
            )
        }
    }
}
