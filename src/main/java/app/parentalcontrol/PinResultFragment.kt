/*
 * Shows the final message of a parental control flow, choosing the title, description and button
 * texts by which step name appears as a key in the fragment's arguments. The action button closes
 * the parent AuthFlowFragment's dialog. The back key on that button instead sends a DONE event
 * through the AuthFlowViewModel shared with the parent.
 */
package app.parentalcontrol

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import app.auth.AuthFlowFragment
import app.auth2.AuthEvent
import app.auth2.AuthFlowViewModel
import app.databinding2.ImageActionBinding

/*
 * [PinResultFragment] displays a response after creating or deleting a PIN
 */
class PinResultFragment : Fragment() {
    private lateinit var binding: ImageActionBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = ImageActionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val viewModel = ViewModelProvider(this.requireParentFragment()).get(AuthFlowViewModel::class.java)
        // Only the presence of a key matters; its value is never read.
        val stepArgs = arguments

        // Keys are checked in this order and the first match wins; with no match, or no arguments
        // at all, the layout's own texts stay in place.
        if (stepArgs != null && stepArgs.containsKey(
                AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_CREATED.toString(),
            )
        ) {
            binding.apply {
                descriptionText.text = viewModel.resourceProvider.getString(R.string.pin_created_message)
                titleText.text = viewModel.resourceProvider.getString(R.string.pin_created)
                actionButton.text = viewModel.resourceProvider.getString(R.string.pin_successful_cta)
                thumbnail.visibility = View.VISIBLE
            }
        } else if (stepArgs != null && stepArgs.containsKey(
                AuthFlowViewModel.Step.PARENTAL_CONTROL_PIN_DELETED.toString(),
            )
        ) {
            binding.apply {
                descriptionText.text = viewModel.resourceProvider.getString(R.string.pin_deleted_message)
                titleText.text = viewModel.resourceProvider.getString(R.string.pin_deleted)
                actionButton.text = viewModel.resourceProvider.getString(R.string.pin_successful_cta)
                thumbnail.visibility = View.VISIBLE
            }
        } else if (stepArgs != null && stepArgs.containsKey(
                AuthFlowViewModel.Step.PARENTAL_CONTROL_FORGOT_PIN.toString(),
            )
        ) {
            binding.apply {
                descriptionText.text = viewModel.resourceProvider.getString(R.string.forgot_pin_subtext)
                titleText.text = viewModel.resourceProvider.getString(R.string.forgot_pin_title)
                actionButton.text = viewModel.resourceProvider.getString(R.string.forgot_pin_cta)
                // The thumbnail is hidden only for the forgot PIN message.
                thumbnail.visibility = View.GONE
            }
        } else if (stepArgs != null && stepArgs.containsKey(
                AuthFlowViewModel.Step.PARENTAL_CONTROL_MATURITY_RATING_SET_SUCCESS.toString(),
            )
        ) {
            // This branch sets no description, so descriptionText keeps whatever the layout
            // defines.
            binding.apply {
                titleText.text = viewModel.resourceProvider.getString(R.string.maturity_rating_changed)
                actionButton.text = viewModel.resourceProvider.getString(R.string.maturity_rating_changed_cta)
                thumbnail.visibility = View.VISIBLE
            }
        }

        // Dismissing casts the parent to AuthFlowFragment and its dialog to AppCompatDialog.
        binding.actionButton.setOnClickListener {
            ((parentFragment as AuthFlowFragment).dialog as AppCompatDialog).dismiss()
        }
        // Focus has to sit on the action button for its key listener to receive the back key.
        binding.actionButton.requestFocus()
        binding.actionButton.setOnKeyListener(DoneKeyListener(viewModel))
    }

    /**
     * [DoneKeyListener] ends the flow once the back key is pressed
     */
    private class DoneKeyListener(private val viewModel: AuthFlowViewModel) : View.OnKeyListener {
        /**
         * Consumes both the down and the up event of the back key, so the default back handling
         * never sees them, but emits DONE only on the down event, giving one event per press;
         * every other key returns false and is handled normally.
         */
        override fun onKey(view: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (event?.action == KeyEvent.ACTION_DOWN) {
                    viewModel.flowEvents.onNext(AuthEvent(AuthFlowViewModel.Step.DONE))
                }
                return true
            }
            return false
        }
    }
}
