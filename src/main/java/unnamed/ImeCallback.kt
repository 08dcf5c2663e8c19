/*
 * Declares callbacks for input method events: extracted text for a token, composition end,
 * selection and candidate changes, and batch edits.
 */
package unnamed

import android.view.inputmethod.ExtractedText

interface ImeCallback {

    fun onExtractedText(
        token: Int,
        extractedText: ExtractedText,
    )

    fun onFinishComposingText()

    fun onSelectionChanged(
        start: Int,
        end: Int,
        candidatesStart: Int,
        candidatesEnd: Int,
    )

    fun beginBatchEdit()

    fun endBatchEdit()
}
