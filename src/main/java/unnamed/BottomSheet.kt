/*
 * Renders a scrolling sheet with a caller-supplied header row on top, then one clickable row per
 * option showing an optional icon and a title. BottomSheet passes each option's icon, title and
 * onClick straight into BottomSheetItem, and both take their colors from LocalAppColors.current.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun BottomSheet(
    options: List<BottomSheetOption>,
    header: @Composable () -> Unit,
) {
    // A full-width list on the app background, with 8dp bottom padding so the last row stays off
    // the edge.
    LazyColumn(
        modifier = Modifier.fillMaxWidth().background(color = LocalAppColors.current.background),
        contentPadding = PaddingValues(bottom = 8.dp)
    ) {
        // The header is an ordinary lazy item, so it scrolls away with the options instead of
        // staying pinned.
        item {
            Row(
                modifier = Modifier.padding(start = 16.dp, top = 8.dp, end = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                header()
            }
        }
        // One row per option in list order; an empty list leaves only the header.
        items(options) { option ->
            BottomSheetItem(
                icon = option.icon,
                title = option.title,
                onClick = option.onClick
            )
        }
    }
}

@Composable
fun BottomSheetItem(
    icon: Int?,
    title: String,
    onClick: () -> Unit
) {
    // Because clickable comes before padding, the whole row, padding included, is the touch
    // target.
    Row(
        modifier = Modifier.clickable(onClick = onClick).fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null icon omits the image, and spacedBy then leaves no gap before the title.
        icon?.let {
            Image(
                painter = painterResource(icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
        }
        Text(
            text = title,
            style = TextStyle(
                color = LocalAppColors.current.textPrimary,
                fontSize = 16.sp
            )
        )
    }
}
