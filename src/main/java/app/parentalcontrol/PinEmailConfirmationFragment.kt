/*
 * Collects an email for parental-control PIN confirmation through an AuthFlowViewModel shared with
 * the parent fragment. onViewCreated labels the buttons and hint, then watches the input so submit
 * is enabled only while text is present. Submit re-emits the flow's current PIN with the typed
 * text as a confirmation-step event, and cancel pops the back stack.
 */
package app.parentalcontrol

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import app.auth2.AuthEvent
import app.auth2.AuthFlowViewModel
import app.databinding2.TextInputBinding
import com.welmeren.common.data.models.pin.PinCreationModel

class PinEmailConfirmationFragment : Fragment(), TextWatcher {

    private lateinit var binding: TextInputBinding
    /**
     * Assigned in onViewCreated, so reading it earlier throws.
     */
    private lateinit var viewModel: AuthFlowViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = TextInputBinding
            .inflate(layoutInflater)
            .also { binding = it }
            .root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the parent fragment so this screen shares the parent's view model instance and
        // posts to the same flowEvents stream; requireParentFragment throws when there is no
        // parent.
        viewModel = ViewModelProvider(requireParentFragment()).get(AuthFlowViewModel::class.java)

        binding.submitButton.text = viewModel.resourceProvider.getString(R.string.pin_email_secondary_button)
        binding.clearButton.text = viewModel.resourceProvider.getString(R.string.parental_control_pin_btn_cancel_title)
        binding.hintText.text = viewModel.resourceProvider.getString(R.string.pin_email_hint)

        binding.inputField.requestFocus()
        binding.inputField.addTextChangedListener(this)

        binding.clearButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.submitButton.setOnClickListener {

            // Null when the current event has no data or its data is not a PinCreationModel, and
            // that null is still passed on.
            val pin = (viewModel.flowEvents.value?.data as? PinCreationModel)?.pin

            viewModel
                    .flowEvents
                    .onNext(AuthEvent(AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_EMAIL_CONFIRMATION,
                            PinCreationModel(pin, binding.inputField.text.toString())))
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    /**
     * For example, typing "a" enables submit and points focus-down at it, while clearing back to
     * empty disables it and points focus-down at the clear button.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s != null && s.isNotEmpty()) {
            binding.submitButton.isEnabled = true
            binding.inputField.nextFocusDownId = R.id.submit_button
        } else {
            binding.submitButton.isEnabled = false
            binding.inputField.nextFocusDownId = R.id.clear_button
        }
    }

    override fun afterTextChanged(s: Editable?) {
        // no-op
    }
}
