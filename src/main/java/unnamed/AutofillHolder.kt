/*
 * Looks up the platform AutofillManager for the view, failing with an error if none is found, and
 * marks the view as important for autofill.
 */
package unnamed

import android.view.View
import android.view.autofill.AutofillManager

internal class AutofillHolder(val view: View, val autofillTree: AutofillTree) : Autofill {
    val autofillManager = view.context.getSystemService(AutofillManager::class.java)
        ?: error("Autofill service could not be located.")

    init {
        view.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES
    }
}
