/*
 * Forwards text-editing callbacks from an ImeCallback source to the system InputMethodManager for
 * one view. Calls whose handling differs across Android versions go through imeCompat, which is
 * picked once at construction.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputMethodManager

internal class ImeSessionController(
    private val view: View,
) : ImeCallback {

    /**
     * LazyThreadSafetyMode.NONE leaves this lookup unsynchronized, so the first access must not
     * race across threads.
     */
    private val inputMethodManager by lazy(LazyThreadSafetyMode.NONE) {
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /**
     * Below API 30 (R) the legacy helper is used; API 30 and above use ImeCompatApi30.
     */
    private val imeCompat =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ImeCompatLegacy(view)
        } else {
            ImeCompatApi30(view)
        }

    override fun onExtractedText(token: Int, extractedText: ExtractedText) {
        inputMethodManager.updateExtractedText(view, token, extractedText)
    }

    override fun onFinishComposingText() {
        imeCompat.finishComposingText(inputMethodManager)
    }

    override fun onSelectionChanged(
        selectionStart: Int,
        selectionEnd: Int,
        compositionStart: Int,
        compositionEnd: Int
    ) {
        inputMethodManager.updateSelection(
            view,
            selectionStart, selectionEnd,
            compositionStart, compositionEnd
        )
    }

    /**
     * Batch begin and end are not symmetric: begin restarts input directly, while end goes through
     * the version-specific helper.
     */
    override fun beginBatchEdit() {
        inputMethodManager.restartInput(view)
    }

    override fun endBatchEdit() {
        imeCompat.endBatchEdit(inputMethodManager)
    }
}
