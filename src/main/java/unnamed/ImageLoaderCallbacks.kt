/*
 * Registers itself with the context on construction. While the loader lives, it passes trim levels
 * to the loader and records connectivity in isNetworkOnline for other code to read.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.content.Context
import android.content.res.Configuration
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Forwards memory and connectivity callbacks to a weakly held image loader and
 * releases itself once the image loader is gone.
 */
internal class ImageLoaderCallbacks(
  imageLoader: ImageLoader,
  private val context: Context,
  isNetworkObserverEnabled: Boolean,
) : ComponentCallbacks2, NetworkObserver.Listener {

  /**
   * Held weakly so these callbacks never keep the loader from being collected.
   */
  private val imageLoaderRef = WeakReference(imageLoader)
  private val networkObserver: NetworkObserver

  @Volatile var isNetworkOnline: Boolean
  private val isReleased = AtomicBoolean(false)

  init {
    if (isNetworkObserverEnabled) {
      imageLoader.ensureStarted()
      networkObserver = NetworkObserver(context, this, null)
    } else {
      networkObserver = NoOpNetworkObserver()
    }

    // The initial online value comes from whichever observer was chosen, including the no-op one
    // when observation is disabled.
    isNetworkOnline = networkObserver.isOnline()
    context.registerComponentCallbacks(this)
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    if (imageLoaderRef.get() == null) {
      release()
    }
  }

  /**
   * Treated as the most severe trim level.
   */
  override fun onLowMemory() {
    onTrimMemory(TRIM_MEMORY_COMPLETE)
  }

  override fun onTrimMemory(level: Int) {
    val imageLoader = imageLoaderRef.get() ?: return run { release() }
    imageLoader.ensureStarted()
    imageLoader.trimMemory(level)
  }

  override fun onConnectivityChange(isOnline: Boolean) {
    val imageLoader = imageLoaderRef.get() ?: return run { release() }
    imageLoader.ensureStarted()
    isNetworkOnline = isOnline
  }

  fun release() {
    // getAndSet makes unregistering and shutdown happen once, even if several callbacks notice the
    // loader is gone.
    if (isReleased.getAndSet(true)) return
    context.unregisterComponentCallbacks(this)
    networkObserver.shutdown()
  }
}
