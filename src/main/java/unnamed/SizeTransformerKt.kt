/*
 * Returns a FixedSizeTransformer built from the given size, typed as SizeTransformer.
 */
package unnamed

fun createTransform(size: Size): SizeTransformer {
    return FixedSizeTransformer(size)
}
