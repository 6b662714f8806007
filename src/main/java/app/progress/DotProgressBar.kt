/*
 * Draws a fixed-size horizontal row of step dots, one per Dot in the list, with a separator icon
 * between neighbours. The dot at selectedDotPosition gets the selected icon; the others show the
 * completed or unselected icon according to their completed flag. Tint is Color.Unspecified, so
 * every drawable keeps its own colours.
 */
package app.progress

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import com.sap.ariba.mint.R

@Composable
fun HorizontalDotProgress(dots: List<Dot>, selectedDotPosition: Int) {
    Row(
        modifier = Modifier
            .width(dimensionResource(id = R.dimen._111sdp))
            .height(height = dimensionResource(id = R.dimen._18sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Example with three dots and selectedDotPosition 1: dot 0 is completed or unselected, dot
        // 1 is selected, dot 2 is completed or unselected, and separators follow indices 0 and 1
        // only. A position outside 0 until size selects no dot.
        dots.forEachIndexed { index, dot ->
            if (selectedDotPosition == index) {
                // Selection overrides completion: the selected dot shows this icon whatever its
                // completed flag.
                Icon(
                    painter = painterResource(id = R.drawable.ico_dot_selected),
                    contentDescription = "",
                    tint = Color.Unspecified
                )
            } else {
                Icon(
                    painter = if (dot.completed) {
                        painterResource(id = R.drawable.ico_dot_completed)
                    } else {
                        painterResource(id = R.drawable.ico_dot_unselected)
                    },
                    contentDescription = "",
                    tint = Color.Unspecified
                )
            }
            // Separator between dots, hidden after the last one
            AnimatedVisibility(visible = index < dots.size - 1) {
                Icon(
                    painter = painterResource(id = R.drawable.ico_dot_seprator),
                    contentDescription = "Registration_Progress_anchor",
                    modifier = Modifier.padding(
                        start = dimensionResource(id = R.dimen._2sdp),
                        end = dimensionResource(id = R.dimen._2sdp)
                    ),
                    tint = Color.Unspecified
                )
            }
        }
    }
}
