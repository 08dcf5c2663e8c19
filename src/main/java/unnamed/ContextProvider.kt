/*
 * Wraps an Android Context privately as a Component.Provider, adding no members.
 */
package unnamed

import android.content.Context

class ContextProvider(private val context: Context) : Component.Provider {
}
