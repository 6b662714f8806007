package app.orders.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathOperation
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import java.util.Date

import com.sap.ariba.mint.R
import app.common.DateFormatter
import app.theme.AppTheme
import order.EventResult

@Composable
fun TimeLineDescriptionBox(
    modifier: Modifier = Modifier,
    offsetX: Dp = 10.dp,
    size: Dp = 8.dp,
    content: @Composable BoxScope.() -> Unit,
) {
    val offsetSizeInPx = LocalDensity.current.run { offsetX.toPx() }
    // This value becomes the corner radius of the rounded box, not the triangle's size, which
    // comes only from the shape's height.
    val triangleSizeInPx = LocalDensity.current.run { size.toPx() }
    // Left-pointing triangle joined with a rounded rectangle that starts at offsetX.
    val shape =
        remember(offsetX, size) {
            // The lambda's size is the shape's Size in pixels and shadows the Dp parameter of the
            // same name.
            GenericShape { size: Size, _: LayoutDirection ->
                val triangle = Path()
                // halfHeight is both the tip's y and the triangle's width, so its width is always
                // half the shape height: at 60px tall the triangle spans x 0 to 30 with its tip at
                // (0, 30).
                val halfHeight = size.center.y
                triangle.moveTo(0f, halfHeight)
                triangle.lineTo(x = halfHeight, y = 0f)
                triangle.lineTo(x = halfHeight, y = size.height)
                triangle.close()
                // The box starts at offsetX, so the two paths meet only when half the height is at
                // least offsetX.
                val box = Path()
                box.addRoundRect(
                    RoundRect(
                        Rect(
                            Offset(x = offsetSizeInPx, y = 0f),
                            Offset(x = size.width, y = size.height),
                        ),
                        triangleSizeInPx,
                        triangleSizeInPx,
                    ),
                )
                val outline = Path()
                // The union yields one outline, so the border runs around the whole bubble and
                // never across the seam between triangle and box.
                outline.op(triangle, box, PathOperation.Union)
                addPath(outline)
            }
        }
    return Box(
        modifier =
            modifier.border(
                width = 1.dp,
                color = AppTheme.colorScheme.dindanDing560,
                shape = shape,
            ).padding(
                start = offsetX,
            ),
    ) {
        content()
    }
}

@Composable
fun TimeLineEntryLayout(result: EventResult) {
    Row(
        modifier =
        Modifier
            .height(dimensionResource(R.dimen._75sdp))
            .padding(end = dimensionResource(R.dimen._16sdp))
            .padding(end = dimensionResource(R.dimen._16sdp)),
    ) {
        Box(modifier = Modifier.padding(end = dimensionResource(R.dimen._2sdp))) {
            // The line fills the row height, so stacked rows join into one continuous line.
            Divider(
                modifier =
                Modifier
                    .padding(start = dimensionResource(R.dimen._7sdp))
                    .fillMaxHeight()
                    .width(1.dp), color = AppTheme.colorScheme.dindanDing560,
            )
            Icon(
                painter = painterResource(R.drawable.ico_dot_selected),
                contentDescription = "",
                modifier = Modifier.align(Alignment.Center),
                tint = Color.Unspecified,
            )
        }
        // fillMaxHeight makes the bubble as tall as the fixed row, so its tip sits at mid-height,
        // level with the centred dot.
        TimeLineDescriptionBox(modifier = Modifier.fillMaxHeight(), content = {
            Column(modifier = Modifier.padding(all = 8.dp)) {
                Text(
                    text = DateFormatter.instance.getMonthDayTimeFormat().format(Date(result.timestamp)),
                    fontSize = AppTheme.typography.caption1.fontSize,
                    fontFamily = AppTheme.typography.caption1.fontFamily,
                    color = AppTheme.colorScheme.gravelStone20,
                )
                // Both weighted texts split the column height left after the date equally.
                Text(
                    text = result.title,
                    fontSize = AppTheme.typography.caption1.fontSize,
                    fontFamily = AppTheme.typography.caption1.fontFamily,
                    fontWeight = FontWeight.Bold,
                    color = AppTheme.colorScheme.gravelStone20,
                    modifier = Modifier.weight(1f).padding(top = dimensionResource(R.dimen._9sdp)),
                )
                Text(
                    text = result.triggeredByOrgName,
                    fontSize = AppTheme.typography.caption1.fontSize,
                    fontFamily = AppTheme.typography.caption1.fontFamily,
                    color = AppTheme.colorScheme.gravelStone20,
                    modifier = Modifier.weight(weight = 1f).padding(top = dimensionResource(R.dimen._9sdp)),
                )
            }
        })
    }
}

@Composable
fun Timeline(timelineItems: List<EventResult>) {
    LazyColumn(
        modifier =
        Modifier.padding(
            start = dimensionResource(R.dimen._16sdp),
            end = dimensionResource(R.dimen._16sdp),
            bottom = dimensionResource(R.dimen._19sdp),
        ).background(
            AppTheme.colorScheme.dindanDing820,
        ).fillMaxWidth().fillMaxHeight(),
        contentPadding = PaddingValues(vertical = dimensionResource(R.dimen._15sdp)),
    ) {
        // Each event gives one fixed-height row, and an empty list shows only the padded
        // background.
        items(items = timelineItems, itemContent = { TimeLineEntryLayout(it) })
    }
}
