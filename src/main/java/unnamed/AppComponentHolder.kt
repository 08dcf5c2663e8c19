/*
 * Returns the AppComponent for any Context by delegating to AppComponent.from.
 */
package unnamed

import android.content.Context

object AppComponentHolder {
    fun getAppComponent(context: Context): AppComponent =
        AppComponent.from(context)
}
