/*
 * Creates a Recomposer for a window's root view behind a replaceable factory interface.
 * DefaultFactory delegates to Compose's createLifecycleAwareWindowRecomposer, which ties the
 * recomposer to the view's lifecycle.
 */
package unnamed

import android.view.View
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer

interface RecomposerFactory {

    fun createRecomposer(windowRootView: View): Recomposer

    companion object {

        val DefaultFactory: RecomposerFactory = WindowRecomposerFactory

        object WindowRecomposerFactory : RecomposerFactory {
            /**
             * The opt-in is required because the called API is marked experimental.
             */
            @OptIn(ExperimentalComposeUiApi::class)
            override fun createRecomposer(rootView: View): Recomposer {
                return rootView.createLifecycleAwareWindowRecomposer()
            }
        }
    }
}
