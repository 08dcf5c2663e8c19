/*
 * Watches an activity's view hierarchy and, on attach and after every global layout pass, walks
 * all views and passes those with 1 to 300 characters of text to ViewEventLogger, along with the
 * root view and the activity's localClassName. startFor and stopFor keep one tracker per activity
 * hash code in a shared companion map: startFor creates or reuses a tracker and attaches it as a
 * layout listener, and stopFor removes it from the map and detaches it. An atomic flag stops the
 * listener from being attached or detached twice. Each entry point first checks CrashShield and
 * passes any Throwable to it instead of letting it propagate.
 */
package unnamed

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewTreeObserver
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.concurrent.atomic.AtomicBoolean

class GlobalLayoutTracker(activity: Activity?) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * The tracker holds the activity weakly, so it does not keep the activity alive. Every use
     * calls get() again and returns early on null.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)
    /**
     * This handler is bound to the main looper, so scans requested from other threads still run on
     * the UI thread.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * True while this tracker is registered as a global layout listener.
     */
    private val attached = AtomicBoolean(false)

    companion object {
        // Trackers keyed by the activity's hash code
        private val instances: MutableMap<Int, GlobalLayoutTracker> = HashMap()

        // Returns null, rather than the map, when CrashShield reports the class as crashing or
        // when reading the map throws.
        private fun getInstances(): MutableMap<Int, GlobalLayoutTracker>? =
            if (CrashShield.isObjectCrashing(GlobalLayoutTracker::class.java)) null else try {
                instances
            } catch (t: Throwable) {
                CrashShield.handleThrowable(t, GlobalLayoutTracker::class.java)
                null
            }

        private fun startLayoutTracking(tracker: GlobalLayoutTracker) {
            if (CrashShield.isObjectCrashing(GlobalLayoutTracker::class.java)) return
            try {
                tracker.startObserving()
            } catch (t: Throwable) {
                CrashShield.handleThrowable(t, GlobalLayoutTracker::class.java)
            }
        }

        private fun stopLayoutTracking(tracker: GlobalLayoutTracker) {
            if (CrashShield.isObjectCrashing(GlobalLayoutTracker::class.java)) return
            try {
                tracker.stopObserving()
            } catch (t: Throwable) {
                CrashShield.handleThrowable(t, GlobalLayoutTracker::class.java)
            }
        }

        // Hands every view with a short, non-empty text over to the ViewEventLogger
        private fun scanViews(tracker: GlobalLayoutTracker) {
            if (CrashShield.isObjectCrashing(GlobalLayoutTracker::class.java)) return
            try {
                // The scan stops quietly if the activity has been collected or no root view can be
                // found for it.
                val rootView: View = ViewHierarchyUtils.getRootView(tracker.activityRef.get())
                    ?: return
                val activity = tracker.activityRef.get() ?: return
                val allViews = ViewTraverser.collectViews(rootView)
                for (view in allViews) {
                    if (ViewIgnorer.shouldIgnore(view)) {
                        continue
                    }
                    val textOfView: String = ViewTraverser.getText(view)
                    // For example, an empty text is skipped, a 300-character text is tracked and a
                    // 301-character text is skipped.
                    if (textOfView.isNotEmpty() && textOfView.length <= 300) {
                        ViewEventLogger.track(view, rootView, activity.localClassName)
                    }
                }
            } catch (ignored: Exception) {
            } catch (t: Throwable) {
                CrashShield.handleThrowable(t, GlobalLayoutTracker::class.java)
            }
        }

        // Calling this again for the same activity reuses the stored tracker, and startObserving's
        // flag turns the second attach into a no-op.
        fun startFor(activity: Activity) {
            val actHashCode = activity.hashCode()
            val instances = getInstances()
            var tracker = instances!![actHashCode]
            if (tracker == null) {
                tracker = GlobalLayoutTracker(activity)
                instances[actHashCode] = tracker
            }
            startLayoutTracking(tracker)
        }

        fun stopFor(activity: Activity) {
            val actHashCode = activity.hashCode()
            val instances = getInstances()
            // The entry is removed before detaching, so a later startFor for the same activity
            // builds a fresh tracker.
            val tracker = instances!!.remove(actHashCode)
            if (tracker != null) {
                stopLayoutTracking(tracker)
            }
        }
    }

    private fun scheduleScan() {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            val runnable = Runnable { scanViews(this) }
            // On the main thread the scan runs synchronously; from any other thread it is posted
            // to the main looper and runs later.
            if (Thread.currentThread() == Looper.getMainLooper().thread) {
                runnable.run()
            } else {
                handler.post(runnable)
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, this)
        }
    }

    private fun startObserving() {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            // getAndSet returns the previous value, so a tracker that is already attached returns
            // here without adding a second listener.
            if (attached.getAndSet(true)) {
                return
            }
            val rootView: View = ViewHierarchyUtils.getRootView(activityRef.get()) ?: return
            val observer = rootView.viewTreeObserver
            // A ViewTreeObserver that is no longer alive throws if you try to add a listener to
            // it, so the listener is registered only on a live observer.
            if (observer.isAlive) {
                observer.addOnGlobalLayoutListener(this)
                // This first scan covers views that are already laid out, instead of waiting for
                // the next layout pass.
                scheduleScan()
            }
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, this)
        }
    }

    private fun stopObserving() {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            // The flag is cleared first, so only a tracker that was attached goes on to remove its
            // listener, and a repeated stop does nothing.
            if (!attached.getAndSet(false)) {
                return
            }
            val rootView: View = ViewHierarchyUtils.getRootView(activityRef.get()) ?: return
            val observer = rootView.viewTreeObserver
            if (!observer.isAlive) {
                return
            }
            observer.removeOnGlobalLayoutListener(this)
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, this)
        }
    }

    /**
     * This is called on every layout pass of the tree, so a full view walk runs each time the
     * layout changes.
     */
    override fun onGlobalLayout() {
        if (CrashShield.isObjectCrashing(this)) return
        try {
            scheduleScan()
        } catch (t: Throwable) {
            CrashShield.handleThrowable(t, this)
        }
    }
}
