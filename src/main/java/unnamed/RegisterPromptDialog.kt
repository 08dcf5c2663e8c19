/*
 * A dialog fragment with register and close buttons, both of which dismiss it. Register first runs
 * the callback passed to newInstance. onCreateView inflates the DialogBinding, wires both
 * listeners and keeps the binding.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

class RegisterPromptDialog : DialogFragment() {
    private lateinit var binding: DialogBinding
    private var onRegisterClick : (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = DialogBinding.inflate(LayoutInflater.from(context))
        view.registerButton.setOnClickListener(::onRegisterClicked)
        view.closeButton.setOnClickListener(::onCloseClicked)
        binding = view
        return view.root
    }

    private fun onRegisterClicked(view: View) {
        // The call is skipped when no callback is set, as for an instance built with the bare
        // constructor, so register then only dismisses.
        onRegisterClick?.invoke()
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
    }

    companion object {
        fun newInstance(onRegisterClick: () -> Unit): RegisterPromptDialog {
            return RegisterPromptDialog().apply {
                this.onRegisterClick = onRegisterClick
            }
        }
    }
}
