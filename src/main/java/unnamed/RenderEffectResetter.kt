/*
 * Clears the render effect of the given RenderNode by setting it to null.
 */
package unnamed

import android.graphics.RenderNode

internal object RenderEffectResetter {
    fun resetRenderEffect(renderNode: RenderNode, renderEffect: UiRenderEffect?) {
        renderNode.setRenderEffect(null)
    }
}
