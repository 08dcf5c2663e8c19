package unnamed

import androidx.compose.foundation.shape.CornerBasedShape

/**
 * Shape scale with one corner shape per size; each size defaults to its [ShapeDefaults] value.
 */
public data class Shapes(
    val extraSmall: CornerBasedShape = ShapeDefaults.extraSmall,
    val small: CornerBasedShape = ShapeDefaults.small,
    val medium: CornerBasedShape = ShapeDefaults.medium,
    val large: CornerBasedShape = ShapeDefaults.large,
    val extraLarge: CornerBasedShape = ShapeDefaults.extraLarge,
)
