/*
 * Releases a RenderNode's display list data through a single stateless call.
 */
package unnamed

import android.view.RenderNode

internal object RenderNodeCleaner {
    fun destroyRenderNode(renderNode: RenderNode) {
        renderNode.destroyDisplayListData()
    }
}
