/*
 * Presents the parental-control PIN settings panel and shares the parent fragment's
 * AuthFlowViewModel. onViewCreated labels the panel, makes Done dismiss the parent's dialog, and
 * calls updateButtons, which picks the actions from the PIN stored in sharedPrefDataSource.
 * Create, delete and change-maturity each open an entitlements step through AuthFlowFragment in
 * the child fragment manager, and each completion callback reruns updateButtons. A true
 * webviewLoaded value opens the forgot-PIN step.
 */
package app.parentalcontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import app.auth.AuthFlowFragment
import app.auth2.AuthFlowViewModel
import app.databinding2.ButtonPanelBinding

class PinSettingsFragment : Fragment() {
    /**
     * Set in onCreateView and read by every later method, so none of them may run before the view
     * exists.
     */
    private lateinit var binding: ButtonPanelBinding
    private lateinit var viewModel: AuthFlowViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val buttonPanelBinding = ButtonPanelBinding.inflate(inflater)
        binding = buttonPanelBinding
        return buttonPanelBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Throws if this fragment has no parent fragment.
        val requireParentFragment = requireParentFragment()
        val viewModel = ViewModelProvider(requireParentFragment).get(AuthFlowViewModel::class.java)
        this.viewModel = viewModel
        val binding = binding
        val resourceProvider = viewModel.resourceProvider
        binding.labelText.text = resourceProvider.getString(R.string.parental_control_pin_instructions)
        binding.firstButton.text = resourceProvider.getString(R.string.done)
        binding.firstButton.setOnClickListener { dismissDialog(it) }
        // Initial focus lands on fourthButton, which updateButtons below labels as create PIN or
        // delete PIN.
        binding.fourthButton.requestFocus()
        // Only true opens the forgot-PIN step; the cast throws on a null or non-Boolean emission.
        viewModel.webviewLoaded.observe(
            viewLifecycleOwner,
            PinSettingsObserver { showForgotPinDialog(it as Boolean) }
        )
        updateButtons()
    }

    // Shows the delete/switches/maturity actions when a PIN exists, otherwise only "create PIN".
    private fun updateButtons() {
        val viewModel = viewModel
        val pin = viewModel.sharedPrefDataSource.parentalControlPin
        // A null, empty or whitespace-only PIN such as "  " counts as absent and takes the create
        // branch; each call replaces the earlier fourthButton listener.
        if (pin != null && !pin.isBlank()) {
            val binding = binding
            binding.fourthButton.text = viewModel.resourceProvider.getString(R.string.delete_pin)
            binding.secondButton.text = viewModel.resourceProvider.getString(R.string.edit_switches)
            binding.thirdButton.text = viewModel.resourceProvider.getString(R.string.change_maturity)
            binding.fourthButton.setOnClickListener { showDeletePinDialog(it) }
            binding.secondButton.setOnClickListener { onSwitchClicked(it) }
            binding.thirdButton.setOnClickListener { showMaturityPinEntry(it) }
            binding.secondButton.visibility = View.VISIBLE
            binding.thirdButton.visibility = View.VISIBLE
        } else {
            binding.fourthButton.text = viewModel.resourceProvider.getString(R.string.create_pin)
            binding.fourthButton.setOnClickListener { showCreatePinDialog(it) }
            // Hidden buttons keep listeners set earlier, but GONE views receive no clicks.
            binding.secondButton.visibility = View.GONE
            binding.thirdButton.visibility = View.GONE
        }
    }

    private fun dismissDialog(view: View) {
        val parentFragment = parentFragment
        // The parent must be an AuthFlowFragment whose dialog is an AppCompatDialog, or these casts
        // throw.
        val dialog = (parentFragment as AuthFlowFragment).dialog
        (dialog as AppCompatDialog).dismiss()
    }

    private fun showForgotPinDialog(success: Boolean) {
        if (success) {
            // No completion callback is passed, so the buttons are not refreshed after this step.
            AuthFlowFragment.showEntitlementsFlowNoPlan(
                childFragmentManager,
                listOf("free"),
                AuthFlowViewModel.Step.PARENTAL_CONTROL_FORGOT_PIN,
                null,
            )
        }
    }

    private fun showCreatePinDialog(view: View) {
        // The four callback results are passed on but ignored, so a failed or rejected flow simply
        // redraws the current state.
        AuthFlowFragment.showEntitlementsFlowNoPlan(
            childFragmentManager,
            listOf("free"),
            AuthFlowViewModel.Step.PARENTAL_CONTROL_CREATE_PIN,
        ) { success, interruptedEntitlements, entitlementError, userRejected ->
            onPinCreated(
                success,
                interruptedEntitlements,
                entitlementError,
                userRejected,
            )
        }
    }

    private fun onPinCreated(
        success: Boolean,
        list: List<*>?,
        entitlementError: Boolean,
        userRejected: Boolean
    ) {
        // Rereads the stored PIN, so once one is saved the delete, switches and maturity actions
        // appear.
        updateButtons()
    }

    private fun showDeletePinDialog(view: View) {
        AuthFlowFragment.showEntitlementsFlowNoPlan(
            childFragmentManager,
            listOf("free"),
            AuthFlowViewModel.Step.PARENTAL_CONTROL_DELETE_PIN,
        ) { success, interruptedEntitlements, entitlementError, userRejected ->
            onPinDeleted(
                success,
                interruptedEntitlements,
                entitlementError,
                userRejected,
            )
        }
    }

    private fun onPinDeleted(
        success: Boolean,
        list: List<*>?,
        entitlementError: Boolean,
        userRejected: Boolean
    ) {
        // If the stored PIN is now null or blank, the panel falls back to the single create-PIN
        // action.
        updateButtons()
    }

    private fun onSwitchClicked(view: View) {
        // Starts a view-model fetch without refreshing the buttons.
        viewModel.fetchWebviewResponse()
    }

    private fun showMaturityPinEntry(view: View) {
        AuthFlowFragment.showEntitlementsFlowNoPlan(
            childFragmentManager,
            listOf("free"),
            AuthFlowViewModel.Step.PARENTAL_CONTROL_MATURITY_RATING_PIN_ENTRY,
        ) { success, interruptedEntitlements, entitlementError, userRejected ->
            onMaturityPinEntered(
                success,
                interruptedEntitlements,
                entitlementError,
                userRejected,
            )
        }
    }

    private fun onMaturityPinEntered(
        success: Boolean,
        list: List<*>?,
        entitlementError: Boolean,
        userRejected: Boolean
    ) {
        // Same refresh as after create and delete, whatever the outcome.
        updateButtons()
    }
}
