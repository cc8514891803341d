/*
 * Lets the user pick a maturity rating limit for parental control inside the auth flow dialog. It
 * takes the rating_limit options map from the stored auth config, shows one radio button per
 * option value, and pre-checks the button whose map key matches the stored rating. Saving maps the
 * checked button back to its key through findRatingIndex, stores that key as the rating, pops this
 * step and emits a success event on the AuthFlowViewModel shared with the parent fragment. The
 * done button closes the whole dialog instead.
 */
package app.parentalcontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.R
import app.auth.AuthFlowFragment
import app.auth2.AuthEvent
import app.auth2.AuthFlowViewModel
import app.databinding2.RadioOptionsBinding
import app.helpers.dpToPx

/**
 * [MaturityRatingFragment] displays a list of ratings from which you can choose.
 */
class MaturityRatingFragment : Fragment() {
    private lateinit var binding: RadioOptionsBinding
    private lateinit var viewModel: AuthFlowViewModel
    /**
     * Returns the key of the first entry, in map order, whose value equals rating, parsed as an
     * Int, or -1 when no value matches; keys are therefore expected to be integer strings. With
     * {"0" to "G", "2" to "PG"}, "PG" gives 2 and "R" gives -1.
     */
    private fun findRatingIndex(ratings: Map<String, String>, rating: String): Int {
        val ratingIndex = ratings
            .filter { it.value == rating }
            .keys
        return if (ratingIndex.isNotEmpty()) {
            val ratingIndexList = ratingIndex.toList()[0]
            ratingIndexList.toInt()
        } else {
            -1
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        binding = RadioOptionsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scoped to the parent fragment, so every step of the flow shares one AuthFlowViewModel
        // and its event stream.
        viewModel = ViewModelProvider(this.requireParentFragment()).get(AuthFlowViewModel::class.java)
        binding.bodyText.text = viewModel.resourceProvider.getString(R.string.maturity_rating_subtext)
        binding.headingText.text = viewModel.resourceProvider.getString(R.string.maturity_rating_title)
        binding.confirmButton.text = viewModel.resourceProvider.getString(R.string.cmn_done)
        binding.cancelButton.text = viewModel.resourceProvider.getString(R.string.maturity_rating_save)

        val authConfig = viewModel.sharedPrefDataSource.authConfig
        val parentalPINModel = authConfig?.data?.get("parental_pin")?.data

        var ratings: Map<String, String> = emptyMap()
        var ratingValues: List<String> = emptyList()
        if (parentalPINModel != null) {
            for (i in parentalPINModel.indices) {
                // The loop has no break, so if several entries are named rating_limit, the last
                // one supplies the options.
                if (parentalPINModel[i]?.name == "rating_limit") {
                    ratings = parentalPINModel[i]?.options ?: emptyMap()
                    ratingValues = parentalPINModel[i]?.options?.values?.toList() ?: emptyList()
                }
            }
            for (i in ratingValues.indices) {
                val optionText = viewModel.resourceProvider.getFormattedString(R.string.maturity_rating_label, ratingValues[i])
                val optionButton = RadioButton(context).apply {
                    id = View.generateViewId()
                    setPadding(
                        (8).dpToPx(),
                        (8).dpToPx(),
                        (8).dpToPx(),
                        (8).dpToPx(),
                    )
                    text = optionText
                    textSize = 14.0f

                    // A button starts checked only when the key of its value equals the stored
                    // rating; with a stored rating of 2 and the map above, only the PG button is
                    // checked.
                    val ratingIndex = findRatingIndex(ratings, ratingValues[i])
                    isChecked =
                        ratingIndex > -1 && ratingIndex == viewModel.sharedPrefDataSource.parentalControlMaturityRating

                    // Inside this block, this is the Context, while the setters still resolve to
                    // the RadioButton; nothing is styled if the fragment has no context.
                    this@MaturityRatingFragment.context?.apply {
                        setTextColor(ContextCompat.getColor(this, R.color.color_foreground))
                        setBackground(ContextCompat.getDrawable(this, R.drawable.radio_button_bg))
                        buttonDrawable = null
                        setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.radio_states_list), null, null, null)
                        setCompoundDrawablePadding((8).dpToPx())
                    }
                }
                binding.optionGroup.addView(
                    optionButton,
                    RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT,
                    ).apply {
                        topMargin = 10.dpToPx()
                    },
                )
                // Only the first option requests focus, whichever one is checked.
                if (i == 0) {
                    optionButton.requestFocus()
                }
            }
        }

        binding.optionGroup.setOnCheckedChangeListener { radioGroup, _ ->
            binding.cancelButton.isEnabled = radioGroup.checkedRadioButtonId != -1
        }
        // The listener above fires only on later changes, so the save button's initial state is
        // set here from any button pre-checked when it was added; with no parental_pin data the
        // group stays empty and saving stays disabled.
        binding.cancelButton.isEnabled = binding.optionGroup.checkedRadioButtonId != -1

        binding.cancelButton.setOnClickListener {
            val radio =
                binding.optionGroup.findViewById<RadioButton>(binding.optionGroup.checkedRadioButtonId)
            // The child index is used as an index into ratingValues, which relies on the buttons
            // having been added in ratingValues order; the checked id is not -1 here because the
            // button is disabled until a choice exists.
            val radioIdx = binding.optionGroup.indexOfChild(radio)

            val selectionIdx = findRatingIndex(ratings, ratingValues[radioIdx])
            // Stores the option's map key, not its label or its position in the group.
            viewModel.sharedPrefDataSource.parentalControlMaturityRating = selectionIdx

            parentFragmentManager.popBackStack()
            viewModel.flowEvents.onNext(
                AuthEvent(
                    AuthFlowViewModel.Step.PARENTAL_CONTROL_MATURITY_RATING_SET_SUCCESS,
                ),
            )
        }

        binding.confirmButton.setOnClickListener {
            ((parentFragment as AuthFlowFragment).dialog as AppCompatDialog).dismiss()
        }
    }
}
