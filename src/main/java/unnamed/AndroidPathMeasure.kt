/*
 * Adapts Android's PathMeasure to the PathMeasureWrapper interface by unwrapping each GraphicsPath
 * to the android.graphics.Path held by an AndroidPath before delegating. Any other GraphicsPath
 * type raises UnsupportedOperationException. A null path is passed through as null, which clears
 * the measured path.
 */
package unnamed

import android.graphics.PathMeasure

/**
 * Android Wrapper to [android.graphics.PathMeasure]
 */
internal class AndroidPathMeasure(val internalPathMeasure: PathMeasure) : PathMeasureWrapper {
    override fun setPath(path: GraphicsPath?, forceClosed: Boolean) {
        val androidPath = if (path == null) {
            null
        } else {
            if (path !is AndroidPath) {
                throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
            }
            path.internalPath
        }
        // setPath must come before getLength and getSegment, since both measure whatever path was
        // set last.
        internalPathMeasure.setPath(androidPath, forceClosed)
    }

    override fun getSegment(
        startDistance: Float,
        stopDistance: Float,
        destination: GraphicsPath,
        startWithMoveTo: Boolean
    ): Boolean {
        if (destination !is AndroidPath) {
            throw UnsupportedOperationException("Unable to obtain android.graphics.Path")
        }
        return internalPathMeasure.getSegment(
            startDistance,
            stopDistance,
            destination.internalPath,
            startWithMoveTo
        )
    }

    override fun getLength(): Float {
        return internalPathMeasure.length
    }
}
