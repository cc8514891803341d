/*
 * Shows the outcome of PIN creation and asks the parent to confirm it, reading the new PIN and
 * email from the data of the latest event on the shared AuthFlowViewModel. Confirming writes both
 * values to shared preferences and emits PARENTAL_CONTROL_PIN_CREATED, while changing pops back to
 * the previous step without saving anything.
 */
package app.parentalcontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import app.auth2.AuthEvent
import app.auth2.AuthFlowViewModel
import app.databinding2.ImageButtonsBinding
import com.welmeren.common.data.models.pin.PinCreationModel

/**
 * The [PinCreatedFragment] notifies the parent they created a PIN and
 * requests confirmation of the PIN code
 */
class PinCreatedFragment() : Fragment() {
    private lateinit var binding: ImageButtonsBinding
    private lateinit var viewModel: AuthFlowViewModel
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = ImageButtonsBinding.inflate(layoutInflater)
        return binding.root
    }

    /**
     * Focus is requested on every resume, not just once, and lands on the confirm button.
     */
    override fun onResume() {
        super.onResume()
        val primary = binding.secondaryButton
        primary.requestFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel =
            ViewModelProvider(this.requireParentFragment()).get(AuthFlowViewModel::class.java)
        // Null when the latest event carries no data or data of another type; then the caption
        // gets a null email and confirming stores a null PIN and email.
        val pinData = viewModel.flowEvents.value?.data as? PinCreationModel
        binding.secondaryButton.text = viewModel.resourceProvider.getString(R.string.confirm_pin_cta)
        binding.primaryButton.text = viewModel.resourceProvider.getString(R.string.change_pin)
        binding.captionText.text = viewModel.resourceProvider.getFormattedString(R.string.pin_created_caption, pinData?.email)

        binding.primaryButton.setOnClickListener {
            parentFragmentManager.popBackStack()
        }

        binding.secondaryButton.setOnClickListener {
            viewModel.sharedPrefDataSource.parentalControlPin = pinData?.pin
            viewModel.sharedPrefDataSource.parentalControlPinEmail = pinData?.email
            viewModel.flowEvents.onNext(AuthEvent(AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_CREATED))
        }
    }
}
