// Stand-in for vanpra compose-material-dialogs datetime (0.9-style datepicker; only 0.5.1 is
// served): material3's DatePicker inside a MaterialDialog, handing the picked LocalDate on.
package com.vanpra.composematerialdialogs.datetime.date

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.vanpra.composematerialdialogs.MaterialDialogScope
import kotlinx.coroutines.flow.drop
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

/**
 * A calendar starting at [initialDate]. With [waitForPositiveButton] the selected date goes to
 * [onDateChange] when the positive button is pressed; otherwise on each pick.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MaterialDialogScope.datepicker(
    initialDate: LocalDate = LocalDate.now(),
    title: String = "SELECT DATE",
    waitForPositiveButton: Boolean = true,
    onDateChange: (LocalDate) -> Unit = {}
) {
    val state = rememberDatePickerState(
        initialSelectedDateMillis = initialDate.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
    )
    val primary = androidx.compose.material.MaterialTheme.colors.primary
    // This stub shows material3's DatePicker with its mode toggle turned off, where the library
    // draws its own calendar. It also takes none of the library's colors, year range, date
    // validator or locale parameters.
    DatePicker(
        state = state,
        title = { Text(title, Modifier.padding(start = 24.dp, end = 12.dp, top = 16.dp)) },
        showModeToggle = false,
        colors = DatePickerDefaults.colors(
            selectedDayContainerColor = primary,
            todayDateBorderColor = primary,
            todayContentColor = primary
        )
    )
    val onChange by rememberUpdatedState(onDateChange)
    if (waitForPositiveButton) {
        DialogCallback { onChange(state.selectedDateMillis?.let(::toLocalDate) ?: initialDate) }
    } else {
        LaunchedEffect(state) {
            snapshotFlow { state.selectedDateMillis }.drop(1).collect { millis ->
                if (millis != null) onChange(toLocalDate(millis))
            }
        }
    }
}

private fun toLocalDate(millis: Long): LocalDate = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
