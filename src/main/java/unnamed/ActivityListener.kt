package unnamed

import android.app.Activity

interface ActivityListener {
  fun onShow(activity: Activity)

  fun onDismiss(activity: Activity)

  /**
   * Sets the callback that is handed results for an activity.
   */
  fun setResultListener(callback: ResultCallback)

  /**
   * Receives the result delivered for an activity.
   */
  interface ResultCallback {
    fun onResult(
      activity: Activity,
      result: ActivityResultData
    )
  }
}
