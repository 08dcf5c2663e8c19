/*
 * Shared corner shapes and padding: single and top shapes are rounded by 4dp while the bottom one
 * is square, with 15dp padding at the sides and 6dp above and below.
 */
package unnamed

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

val spacing: CornerShapes = CornerShapes(
    single = RoundedCornerShape(4.dp),
    top = RoundedCornerShape(4.dp),
    bottom = RoundedCornerShape(0.dp),
)

val contentPadding: PaddingValues = PaddingValues(start = 15.dp, top = 6.dp, end = 15.dp, bottom = 6.dp)
