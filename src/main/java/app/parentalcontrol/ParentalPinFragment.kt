/*
 * A parental-control PIN screen that picks one of four modes from the keys in its arguments Bundle
 * and sets the labels and click handlers of its two buttons to match: create a PIN, confirm it for
 * deletion, confirm it before a maturity-rating change, or enter it to continue. It shares
 * AuthFlowViewModel with its parent fragment, reads and writes the stored PIN through
 * sharedPrefDataSource, and reports results by pushing AuthEvent values onto flowEvents. Digits
 * come from an on-screen keyboard bound to the PIN widget. Every exit without an event dismisses
 * the parent fragment's dialog.
 */
package app.parentalcontrol

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatDialog
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import app.auth.AuthFlowFragment
import app.auth2.AuthEvent
import app.auth2.AuthFlowViewModel
import app.auth2.AuthFlowViewModel.Step
import app.databinding2.ParentalPinBinding
import app.helpers.AppUtils
import com.welmeren.common.data.models.pin.PinCreationModel

class ParentalPinFragment : Fragment(), TextWatcher {

    private lateinit var binding: ParentalPinBinding
    private lateinit var viewModel: AuthFlowViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ParentalPinBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ViewModel is scoped to the parent fragment, so this screen and its parent flow share
        // one instance; requireParentFragment throws if the fragment has no parent.
        viewModel = ViewModelProvider(requireParentFragment()).get(
            AuthFlowViewModel::class.java
        )

        if (arguments != null) {
            // Only the first matching key in this order picks the mode. If no key matches, no
            // button gets a click listener and the labels stay as inflated.
            if (arguments?.containsKey(Step.PARENTAL_CONTROL_CREATE_PIN.toString()) == true) {
                showCreatePinUi()
            } else if (arguments?.containsKey(Step.PARENTAL_CONTROL_DELETE_PIN.toString()) == true) {
                showConfirmPinUi(Step.PARENTAL_CONTROL_DELETE_PIN)
            } else if (arguments?.containsKey(Step.PARENTAL_CONTROL_PIN_ENTRY.toString()) == true) {
                showPinEntryUi()
            } else if (arguments?.containsKey(Step.PARENTAL_CONTROL_MATURITY_RATING_PIN_ENTRY.toString()) == true) {
                showConfirmPinUi(Step.PARENTAL_CONTROL_MATURITY_RATING_PIN_ENTRY)
            }
        }

        // The keyboard view types into the PIN widget through the input connection made from an
        // empty EditorInfo. The text watcher is attached after the mode setup.
        val inputConnection = binding.pinWidget.onCreateInputConnection(EditorInfo())
        binding.keyboard.setInputConnection(inputConnection)
        binding.keyboard.requestFocus()
        binding.pinWidget.addTextChangedListener(this)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { /* NOOP */
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Any edit hides a visible error message, so it only stays until the next keystroke.
        binding.messageText.visibility = View.GONE
        // This live check only counts characters. For example, "12a4" enables the button, but the
        // full check on click rejects it.
        binding.secondaryButton.isEnabled = validPinEntered(false)
    }

    override fun afterTextChanged(s: Editable?) { /* NOOP */
    }

    /**
     * The default true, used by the click handlers, also requires digits only. False, used while
     * typing, checks only that the length is exactly 4.
     */
    private fun validPinEntered(onEnterPin: Boolean = true): Boolean {
        // First check if 4 digits entered
        val pinEntered = binding.pinWidget.text.toString()

        return if (onEnterPin) {
            pinEntered.length == 4 && TextUtils.isDigitsOnly(pinEntered)
        } else {
            pinEntered.length == 4
        }
    }

    private fun showCreatePinUi() {
        binding.errorText.text =
            viewModel.resourceProvider.getString(R.string.parental_pin_invalid_message_length)
        binding.secondaryButton.text =
            viewModel.resourceProvider.getString(R.string.parental_pin_cta_one)
        binding.primaryButton.text =
            viewModel.resourceProvider.getString(R.string.auth_general_button_cancel_title)

        binding.secondaryButton.setOnClickListener {
            onCreatePinClicked()
        }

        binding.primaryButton.setOnClickListener {
            onDialogCancel()
        }

        binding.hintText.visibility = View.GONE
    }

    private fun onCreatePinClicked() {
        if (validPinEntered()) {
            // Toolbox on non-TV devices continues to the e-mail step
            if (viewModel.sharedPrefDataSource.smlAuthProvider == "toolbox" && !AppUtils.isTelevision(
                    requireContext()
                )
            ) {
                // For this provider on non-TV devices, the PIN is not stored here. It travels in a
                // PinCreationModel with the e-mail step event, and the screen stays on the back
                // stack.
                viewModel.flowEvents.onNext(
                    AuthEvent(
                        Step.PARENTAL_CONTROL_PIN_EMAIL,
                        PinCreationModel(binding.pinWidget.text.toString())
                    )
                )
            } else {
                // Set the Parental Control Pin
                parentFragmentManager.popBackStack()
                // popBackStack only schedules the pop, so the binding still holds the typed text
                // when it is saved here, before PARENTAL_CONTROL_PIN_CREATED is emitted.
                viewModel.sharedPrefDataSource.parentalControlPin = binding.pinWidget.text.toString()
                viewModel.flowEvents.onNext(
                    AuthEvent(
                        Step.PARENTAL_CONTROL_PIN_CREATED
                    )
                )
            }
        } else {
            // An invalid PIN leaves the stored PIN untouched and shows an inline message instead.
            binding.messageText.text =
                viewModel.resourceProvider.getString(R.string.parental_pin_invalid_pin_message)
            binding.messageText.visibility = View.VISIBLE
        }
    }

    private fun showConfirmPinUi(authStep: Step) {
        binding.errorText.text =
            viewModel.resourceProvider.getString(R.string.parental_pin_invalid_message_length)
        binding.secondaryButton.text =
            viewModel.resourceProvider.getString(R.string.parental_pin_cta_three)
        binding.primaryButton.text =
            viewModel.resourceProvider.getString(R.string.auth_general_button_cancel_title)

        binding.secondaryButton.setOnClickListener {
            onConfirmPinClicked(authStep)
        }

        binding.primaryButton.setOnClickListener {
            onPinSetupCancel()
        }

        binding.hintText.visibility = View.GONE
    }

    private fun onConfirmPinClicked(authStep: Step) {
        // The typed text is compared directly with the stored PIN, with no length or digit check.
        // Equality is all that counts.
        if (viewModel.sharedPrefDataSource.parentalControlPin == binding.pinWidget.text.toString()) {
            // Pin matches
            if (authStep == Step.PARENTAL_CONTROL_DELETE_PIN) {
                // Deleting clears both the PIN and the maturity rating before the screen is popped
                // and PARENTAL_CONTROL_PIN_DELETED is sent.
                viewModel.sharedPrefDataSource.parentalControlPin = ""
                viewModel.sharedPrefDataSource.parentalControlMaturityRating = 0
                parentFragmentManager.popBackStack()
                viewModel.flowEvents.onNext(
                    AuthEvent(
                        Step.PARENTAL_CONTROL_PIN_DELETED
                    )
                )
            } else if (authStep == Step.PARENTAL_CONTROL_MATURITY_RATING_PIN_ENTRY) {
                // The maturity-rating path changes no stored values; it only pops and asks the
                // flow for the rating step.
                parentFragmentManager.popBackStack()
                viewModel.flowEvents.onNext(
                    AuthEvent(
                        Step.PARENTAL_CONTROL_SET_MATURITY_RATING
                    )
                )
            }
        } else {
            // Pin doesn't match, show error
            binding.messageText.text =
                viewModel.resourceProvider.getString(R.string.parental_pin_invalid_pin_message)
            binding.messageText.visibility = View.VISIBLE
        }
    }

    /**
     * Cancelling a confirmation closes the dialog without emitting an event, so the flow gets no
     * deleted or rating step.
     */
    private fun onPinSetupCancel() = onPinVerifiedDismiss()

    private fun showPinEntryUi() {
        // Set alpha on logo and primary button
        val constraintSet = ConstraintSet()
        // The layout's current constraints are cloned, the alpha is changed on the clone, and the
        // clone is applied back to the root. The logo is hidden further down anyway, so the
        // dimming shows only on the primary button.
        constraintSet.clone(binding.root)
        constraintSet.setAlpha(R.id.logoImage, 0.2F)
        constraintSet.setAlpha(R.id.primaryButton, 0.2F)
        constraintSet.applyTo(binding.root)

        binding.errorText.text =
            viewModel.resourceProvider.getString(R.string.parental_pin_entry_error)
        binding.hintText.text =
            viewModel.resourceProvider.getString(R.string.parental_pin_entry_hint)
        binding.primaryButton.text =
            viewModel.resourceProvider.getString(R.string.parental_pin_entry_cta_primary)
        binding.secondaryButton.text =
            viewModel.resourceProvider.getString(R.string.parental_pin_entry_cta_secondary)

        binding.secondaryButton.setOnClickListener {
            onEnterPinClicked()
        }

        binding.primaryButton.setOnClickListener {
            onPinEntryCancel()
        }

        binding.logoImage.visibility = View.GONE
        binding.hintText.visibility = View.VISIBLE
    }

    private fun onEnterPinClicked() {
        val correctPin = viewModel.sharedPrefDataSource.parentalControlPin
        val enteredPin = binding.pinWidget.text.toString()

        // Both checks must pass: the entry is exactly four digits and it equals the stored PIN.
        if (validPinEntered() && correctPin == enteredPin) {
            (parentFragment as AuthFlowFragment).setSkipPlanAllowed(true)
            onPinVerifiedDismiss()
        } else {
            binding.messageText.text =
                viewModel.resourceProvider.getString(R.string.parental_pin_invalid_pin_message)
            binding.messageText.visibility = View.VISIBLE
        }
    }

    /**
     * Cancelling entry closes the dialog without setting the skip-plan flag.
     */
    private fun onPinEntryCancel() = onPinVerifiedDismiss()

    /**
     * Each cancel path and a successful entry end here. The call assumes the parent's dialog is an
     * AppCompatDialog and dismisses it, closing this screen along with it.
     */
    private fun onPinVerifiedDismiss() {
        ((parentFragment as AuthFlowFragment).dialog as AppCompatDialog).dismiss()
    }

    /**
     * Cancel in create mode saves no PIN and sends no event.
     */
    private fun onDialogCancel() {
        onPinVerifiedDismiss()
    }
}
