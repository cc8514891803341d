/*
 * Shows a parental-control PIN card whose texts and actions come from the AuthFlowViewModel owned
 * by the parent fragment. The view is inflated in onCreateView and bound in onViewCreated, where
 * labels come from the view model's resourceProvider and the stored PIN email. Tapping show-my-PIN
 * shows a progress spinner and calls listenActiveSubscription. Only a marketingOptIn emission
 * hides the spinner again, then emits done on true or disables the primary button on false.
 */
package app.parentalcontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import app.auth2.AuthFlowViewModel
import app.databinding2.CheckableCardBinding

class ParentalControlFragment : Fragment() {
    /**
     * Null outside the view's lifetime, and every use goes through binding?.run, so callbacks
     * arriving after onDestroyView do nothing.
     */
    private var binding: CheckableCardBinding? = null
    private lateinit var viewModel: AuthFlowViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_checkable_card, container, false)
        return fragmentView
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = CheckableCardBinding.bind(view)

        // ViewModelProvider returns the parent's one AuthFlowViewModel instance, shared with other
        // fragments scoped to that parent; with no parent, viewModel stays uninitialised and the
        // read below throws.
        val fragment = parentFragment
        if (fragment != null) {
            viewModel = ViewModelProvider(fragment).get(AuthFlowViewModel::class.java)
        }

        val viewModel = viewModel
        val resourceProvider = viewModel.resourceProvider
        binding?.run {
            // Views are nullable in this binding, so each setting is skipped for any view that is
            // null.
            image?.imageTintList = ContextCompat.getColorStateList(requireContext(), R.color.icon_color_selector)
            labelTwo?.text = resourceProvider.getString(R.string.show_your_pin)
            labelOne?.text = resourceProvider.getString(R.string.show_your_pin2)
            labelFour?.text = resourceProvider.getString(R.string.parent_pin)
            labelThree?.text = viewModel.sharedPrefDataSource.parentalControlPinEmail
            checkBox?.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.email_hint_color_selector))
            checkBox?.text = resourceProvider.getString(R.string.keep_me_updated)
            secondaryButton?.text = resourceProvider.getString(R.string.reset_pin)
            primaryButton?.text = resourceProvider.getString(R.string.show_my_pin)
            // Checking the box enables show-my-PIN and unchecking disables it, so the primary
            // action depends on the checkbox state.
            checkBox?.setOnCheckedChangeListener { _, isChecked -> updateToggleState(isChecked) }
            secondaryButton?.setOnClickListener { onResetPinClicked(it) }
            primaryButton?.setOnClickListener { onShowPinClicked(it) }
        }
        // The value is cast to Boolean, so a null or non-Boolean emission throws; observing with
        // viewLifecycleOwner stops delivery once the view is destroyed.
        viewModel.marketingOptIn.observe(viewLifecycleOwner, ParentalControlObserver { handleToggleChange(it as Boolean) })
    }

    private fun updateToggleState(isChecked: Boolean) {
        binding?.run { primaryButton?.isEnabled = isChecked }
    }

    private fun onResetPinClicked(view: View) {
        viewModel.emitDone()
    }

    private fun onShowPinClicked(view: View) {
        binding?.run { progress?.visibility = View.VISIBLE }
        viewModel.listenActiveSubscription()
    }

    private fun handleToggleChange(isChecked: Boolean): Unit {
        binding?.run { progress?.visibility = View.GONE }
        if (isChecked) {
            viewModel.emitDone()
        } else {
            binding?.run { primaryButton?.isEnabled = false }
        }
    }
}
