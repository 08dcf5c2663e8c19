/*
 * Fixed dialog design values: color roles, shape, sizes and type scale. Content color reuses the
 * text color role.
 */
package unnamed

object DialogTokens {
    val containerColor = ColorRole.Surface
    val containerElevation = DesignTokens.containerElevation()
    val shape = CornerShape.CornerNone
    val minWidth = 64.dp
    val tonalColor = ColorRole.SurfaceTint
    val textColor = ColorRole.OnSurface
    val titleFont = TypeScale.TitleLarge
    val contentColor = textColor
    val iconSize = 24.dp
    val dividerThickness = DesignTokens.dividerThickness()
    val subtextColor = ColorRole.OnSurfaceVariant
    val contentPadding = 24.dp
}
