package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.canhub.cropper.CropImageView
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Task to load bitmap asynchronously from the UI thread.
 * [cancel] can be called to interrupt the async task.
 */
internal class BitmapLoadingWorkerJob(private val context: Context, cropImageView: CropImageView, val uri: Uri) :
  CoroutineScope {
  /**
   * Held weakly so a running load does not keep a discarded view alive; the view may be gone by
   * the time the result arrives.
   */
  private val cropImageViewRef: WeakReference<CropImageView> = WeakReference(cropImageView)
  private var job: Job = Job()
  private val width: Int
  private val height: Int

  init {
    val metrics = cropImageView.resources.displayMetrics
    // Scales the screen size down by density, which is never below 1 here. Example: 1080 px wide
    // at density 2.75 requests 392; at density 1 or less the pixel size is used unchanged.
    val densityAdj = if (metrics.density > 1) 1.0 / metrics.density else 1.0
    width = (metrics.widthPixels * densityAdj).toInt()
    height = (metrics.heightPixels * densityAdj).toInt()
  }

  /**
   * Main is the default dispatcher. Once start() runs, this job is the launched coroutine, so
   * cancel() stops the load.
   */
  override val coroutineContext: CoroutineContext
    get() = Dispatchers.Main + job

  @Suppress("MemberVisibilityCanBePrivate")
  fun cancel() {
    job.cancel()
  }

  /**
   * Once complete, see if ImageView is still around and set bitmap.
   */
  suspend fun onPostExecute(result: BitmapLoadResult) {
    withContext(Dispatchers.Main) {
      var completing = false
      // The result goes to the view only while this coroutine is active and the view still exists;
      // otherwise the bitmap is recycled here, as no view receives it.
      if (isActive) {
        val cropImageView = cropImageViewRef.get()
        if (cropImageView != null) {
          completing = true
          cropImageView.l(result)
        }
      }
      if (!completing && result.bitmap != null) {
        // fast release of unused bitmap
        result.bitmap?.recycle()
      }
    }
  }

  /**
   * Start loading the image.
   */
  fun start() {
    // Decoding runs on Default; each isActive check skips the remaining work once cancelled.
    job = launch(Dispatchers.Default) {
      try {
        if (isActive) {
          val bitmapSampled = BitmapDecoder.decodeSampled(context, uri, width, height)
          if (isActive) {
            val bitmap = BitmapDecoder.process(bitmapSampled.sampledBitmap, context, uri)

            onPostExecute(
              BitmapLoadResult(
                uri = uri,
                bitmap = bitmap.bitmap,
                loadSampleSize = bitmapSampled.sampleSize,
                degreesRotated = bitmap.degreesRotated,
                flipHorizontally = bitmap.flipHorizontally,
                flipVertically = bitmap.flipVertically,
                error = null,
              ),
            )
          }
        }
      } catch (e: Exception) {
        // Any exception from decoding or processing is reported as a result with a null bitmap,
        // zero sample size and no rotation or flips.
        onPostExecute(
          BitmapLoadResult(
            uri = uri,
            bitmap = null,
            loadSampleSize = 0,
            degreesRotated = 0,
            flipHorizontally = false,
            flipVertically = false,
            error = e,
          ),
        )
      }
    }
  }

  /**
   * The result of BitmapLoadingWorkerJob async loading.
   */
  data class BitmapLoadResult(
    /**
     * The Android URI that this bitmap was loaded from
     */
    val uri: Uri,

    /**
     * The loaded bitmap
     */
    val bitmap: Bitmap?,

    /**
     * The down sampling size used to load the bitmap
     */
    val loadSampleSize: Int,

    /**
     * The degrees that the bitmap is rotated from the original source
     */
    val degreesRotated: Int,

    /**
     * Is flip horizontally was done on loaded bitmap to correct.
     */
    val flipHorizontally: Boolean,

    /**
     * Is flip vertically was done on loaded bitmap to correct.
     */
    val flipVertically: Boolean,

    /**
     * The error that occurred during async bitmap load.
     */
    val error: Exception?,
  ) {
    /**
     * Same fields as the generated form, but prefixed with "Result".
     */
    override fun toString(): String =
      "Result(uri=$uri, bitmap=$bitmap, loadSampleSize=$loadSampleSize, degreesRotated=$degreesRotated" +
        ", flipHorizontally=$flipHorizontally, flipVertically=$flipVertically, error=$error)"
  }
}
