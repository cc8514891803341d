/*
 * Shows a TV promotional pop-up whose title, description, image and up to two buttons come from a
 * startup pop-up config, and routes button presses to login, register or plan-picking flows or to
 * the host activity's deep-link handling. The lifecycle observer is added to the activity's
 * lifecycle in onViewStateRestored; its onCreate binds the progress bar to the view model's
 * loading state, stores popUp and starts the image load. The image request's success and failure
 * callbacks are the only callers of refreshViews, which lays out every view and then picks the
 * focused button. Auth-flow callbacks either dismiss the dialog or make its hidden root visible
 * again, and dismiss and onDestroyView unregister the observer.
 */
package promo.popup

import android.content.DialogInterface
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.auth.AuthFlowFragment
import app.auth2.AuthFlowViewModel.Step
import app.cards.BaseSessionViewModel
import app.di.ComponentLookup.ComponentHolder
import app.databinding2.ProgressPanelBinding
import app.helpers.parseColorOrDefault
import app.images.ImageLoader
import app.promo.BasePromoDialog
import app.promo.BasePromoDialog.PromoListener
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.welmeren.R
import com.welmeren.common.data.models.api.models.StartUpPopUp.Companion.PromoUiOrientation
import com.welmeren.common.data.models.api.models.StartUpPopUp.Companion.PromoUiPlatforms
import com.welmeren.presentation.main.MainActivity

class PromoPopUpDialog : BasePromoDialog(), ComponentHolder {
    /**
     * Assigned in onCreateView; every other method reads it, so any use before the view exists
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ProgressPanelBinding

    /**
     * Only onCreate does work. Because the observer is added to an already-started activity
     * lifecycle, Lifecycle replays ON_CREATE to it at once, so this runs right after addObserver
     * rather than when the activity is created.
     */
    private val lifecycleObserver: DefaultLifecycleObserver =
        object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The observation is tied to the dialog's view lifecycle, which exists here
                // because the observer is registered only after the view has been created.
                val baseSessionViewModel: BaseSessionViewModel? = viewModel

                // Shows the progress bar while the view model is loading
                baseSessionViewModel?.loadingStatus?.observe(
                    this@PromoPopUpDialog.viewLifecycleOwner,
                ) { loading ->
                    binding.progressBar.visibility =
                        if (loading) View.VISIBLE else View.GONE
                }
                // popUp must be set before loadTvImage, because the image URL and every later
                // setup step read it.
                popUp = viewModel?.userSettingsDataSource?.startUpPopUp
                loadTvImage()
            }

            override fun onStart(owner: LifecycleOwner) {
            }

            override fun onResume(owner: LifecycleOwner) {
            }

            override fun onPause(owner: LifecycleOwner) {
            }

            override fun onStop(owner: LifecycleOwner) {
            }

            override fun onDestroy(owner: LifecycleOwner) {
            }
        }

    /**
     * Shows the title only when the config enables it for TV. The text is the localised string for
     * the title key, or the raw key itself when the lookup gives null. A numeric size string is
     * applied in the single-argument setTextSize unit (sp); for example "24" gives 24sp, while a
     * missing or non-numeric value such as "big" falls back to the text_large dimension in pixels.
     */
    private fun updateTitle() {
        if (popUp?.isTitleEnabled(PromoUiPlatforms.TV) == true) {
            binding.popUpTitle.visibility = View.VISIBLE
            binding.popUpTitle.text =
                viewModel?.stringResources?.getStringByKey(
                    popUp?.titleLocalisationKey(PromoUiPlatforms.TV),
                )
                    ?: popUp?.titleLocalisationKey(PromoUiPlatforms.TV)
            binding.popUpTitle.setTextColor(
                parseColorOrDefault(popUp?.titleTextColour),
            )
            val textSize =
                popUp?.titleTextSize(PromoUiPlatforms.TV, PromoUiOrientation.LANDSCAPE)?.toFloatOrNull()
            if (textSize != null) {
                binding.popUpTitle.setTextSize(textSize)
            } else {
                binding.popUpTitle.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_large),
                )
            }

            // A numeric landscape offset is treated as dp and converted before positioning.
            // Without an offset, the title is instead chained between the parent top and the
            // description.
            val titleOffset = popUp?.titleOffsetLandscape?.toFloatOrNull()
            if (titleOffset != null) {
                setTopOffset(
                    binding.popUpTitle,
                    dpToPx(titleOffset),
                )
            } else {
                constrainTitle()
            }
        } else {
            binding.popUpTitle.visibility = View.GONE
        }
    }

    /**
     * Order matters: the button setup calls decide which buttons are VISIBLE, and
     * requestInitialFocus reads those visibilities, so it has to run last.
     */
    private fun refreshViews() {
        binding.progressBar.visibility = View.GONE
        updateTitle()
        setupDescription()
        setupPrimaryButton()
        setupSignInButtons()
        requestInitialFocus()
    }

    /**
     * Posting defers the focus request until after the pending layout pass. Sign-in takes priority
     * over the primary button when both are shown.
     */
    private fun requestInitialFocus() {
        if (binding.popUpSignIn.visibility == View.VISIBLE) {
            binding.popUpSignIn.post(
                Runnable {
                    focusSignIn()
                },
            )
        } else if (binding.popUpButton.visibility == View.VISIBLE) {
            binding.popUpSignIn.post(Runnable { this.focusButton() })
        }
    }

    private fun focusSignIn() {
        binding.popUpSignIn.requestFocus()
    }

    private fun focusButton() {
        binding.popUpButton.requestFocus()
    }

    /**
     * Every call notifies promoListener.onPromoSelected first, even for a null link, and then
     * takes the first matching branch: login-type links when login is required, signup when login
     * is required, monthly-type links for users with only free entitlements, and otherwise the
     * MainActivity deep-link handler. When none matches, nothing else happens.
     */
    private fun handleDeeplink(deepLink: String?) {
        // True for the deeplink_monthly resource string or the literal "yearly" or "monthly"; for
        // example "yearly" sets monthly even though it names a yearly plan.
        val monthly =
            (
                getString(R.string.deeplink_monthly) == deepLink ||
                    "yearly" == deepLink ||
                    "monthly" == deepLink
            )

        promoListener?.onPromoSelected()

        val toolbox = getString(R.string.deeplink_toolbox) == deepLink
        val legacy = getString(R.string.deeplink_login_legacy) == deepLink
        val login = getString(R.string.deeplink_login) == deepLink

        // Passed as a one-element plan list to the no-plan auth flows.
        val selectedPlan: String? = "free"
        // If isLoginRequired is false or null, a login link skips this branch and can fall through
        // to the MainActivity handler.
        if ((login || toolbox || legacy) && viewModel?.isLoginRequired == true) {
            // Toolbox is tested before legacy, so it wins if both resource strings resolve to the
            // same value.
            val step =
                if (toolbox) {
                    Step.TOOLBOX_LOGIN
                } else if (legacy) {
                    Step.LEGACY_LOGIN
                } else {
                    Step.LOGIN
                }

            // The root is hidden rather than the dialog dismissed, so a failed or cancelled flow
            // can show the pop-up again through onPlanChosen.
            binding.root.visibility = View.INVISIBLE
            AuthFlowFragment.showEntitlementsFlowNoPlan(
                childFragmentManager,
                listOf<String?>(selectedPlan),
                step,
            ) { success: Boolean, entitlements: List<String?>?, link: Boolean, isLogin: Boolean ->
                this@PromoPopUpDialog.onPlanChosen(success)
            }
        } else if (getString(R.string.deeplink_signup) == deepLink && viewModel?.isLoginRequired == true) {
            binding.root.visibility = View.INVISIBLE
            AuthFlowFragment.showEntitlementsFlowNoPlan(
                childFragmentManager,
                listOf<String?>(selectedPlan),
                Step.REGISTER,
            ) { success: Boolean, entitlements: List<String?>?, link: Boolean, isLogin: Boolean ->
                this@PromoPopUpDialog.onRegisterChosen(success)
            }
        } else if (viewModel?.userSettingsDataSource?.hasOnlyFreeEntitlements() == true && monthly) {
            binding.root.visibility = View.INVISIBLE
            // Preselect the first plan mapped to this deeplink, if any
            var heckYeah: String? = "free"
            if (viewModel?.userSettingsDataSource?.api
                    ?.plansByDeeplink
                    ?.get(deepLink)
                    ?.isNotEmpty() == true
            ) {
                heckYeah =
                    viewModel
                        ?.userSettingsDataSource
                        ?.api
                        ?.plansByDeeplink
                        ?.get(deepLink)
                        ?.get(0)
                        ?.productId
            }
            AuthFlowFragment.showEntitlementsFlowWithPlan(
                childFragmentManager,
                listOf<String?>(heckYeah),
                Step.PICK_PLAN,
                deepLink,
            ) { success: Boolean, entitlements: List<String?>?, link: Boolean, isLogin: Boolean ->
                this@PromoPopUpDialog.onLoginResult(success)
            }
        } else if (this.activity is MainActivity) {
            if (deepLink != null) {
                binding.root.visibility = View.INVISIBLE
                // The activity's handler returns whether it consumed the link: consumed dismisses
                // the pop-up, not consumed restores the hidden root.
                if ((this.activity as MainActivity).handleDeepLink(Uri.parse(deepLink))) {
                    dismiss()
                } else {
                    binding.root.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Shared result handling for the auth flows: success goes through dismiss, which also notifies
     * the listener and unregisters the observer, and failure re-shows the root hidden before the
     * flow started.
     */
    private fun onPlanChosen(success: Boolean) {
        if (success) {
            dismiss()
        } else {
            binding.root.visibility = View.VISIBLE
        }
    }

    private fun onRegisterChosen(success: Boolean) {
        if (success) {
            dismiss()
        } else {
            binding.root.visibility = View.VISIBLE
        }
    }

    private fun onLoginResult(success: Boolean) {
        if (!success) {
            binding.root.visibility = View.VISIBLE
        } else {
            dismiss()
        }
    }

    /**
     * Focus receives the first colour argument and focus loss the second. setupPrimaryButton
     * passes button2Background first, so the focused button shows that colour and the unfocused
     * one shows brand_violet or the darkened CTA colour.
     */
    private fun onCtaFocusChanged(
        ctaButtonColor: Int,
        focusCtaButtonColor: Int,
        view: View,
        hasFocus: Boolean,
    ) {
        if (hasFocus) {
            tintButton(view, ctaButtonColor)
        } else {
            tintButton(view, focusCtaButtonColor)
        }
    }

    /**
     * API 29 and above uses BlendModeColorFilter, and older versions use the PorterDuff overload.
     * SRC_ATOP keeps the background's own shape and alpha and replaces its colour, and the view
     * must have a non-null background.
     */
    private fun tintButton(
        button: View,
        colour: Int,
    ) {
        if (Build.VERSION.SDK_INT >= 29) {
            button.background.colorFilter =
                BlendModeColorFilter(colour, BlendMode.SRC_ATOP)
        } else {
            button.background.setColorFilter(colour, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * Uses the CTA deep link configured for TV, which may be null; a null link only notifies the
     * listener.
     */
    private fun onCtaClicked(view: View?) {
        handleDeeplink(popUp?.ctaButtonDeepLink(PromoUiPlatforms.TV))
    }

    /**
     * Follows updateTitle, with the description key, otherTextColours, the text_medium fallback
     * size and the landscape description offset.
     */
    private fun setupDescription() {
        if (popUp?.isDescriptionEnabled(PromoUiPlatforms.TV) == true) {
            binding.popUpDescription.visibility = View.VISIBLE
            binding.popUpDescription.text =
                viewModel?.stringResources?.getStringByKey(
                    popUp?.descriptionLocalisationKey(PromoUiPlatforms.TV),
                )
                    ?: popUp?.descriptionLocalisationKey(PromoUiPlatforms.TV)
            binding.popUpDescription.setTextColor(
                parseColorOrDefault(popUp?.otherTextColours),
            )

            val textSize =
                popUp?.descriptionTextSize(PromoUiPlatforms.TV, PromoUiOrientation.LANDSCAPE)?.toFloatOrNull()
            if (textSize != null) {
                binding.popUpDescription.setTextSize(textSize)
            } else {
                binding.popUpDescription.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    resources.getDimension(R.dimen.text_medium),
                )
            }

            val descriptionOffset = popUp?.descriptionOffsetLandscape?.toFloatOrNull()
            if (descriptionOffset != null) {
                setTopOffset(
                    binding.popUpDescription,
                    dpToPx(descriptionOffset),
                )
            } else {
                constrainDescription()
            }
        } else {
            binding.popUpDescription.visibility = View.GONE
        }
    }

    /**
     * Starts from the constraints in the progress_panel layout file rather than the current ones.
     * It then places the description 2 pixels below the title and above the button, and applyTo
     * overwrites the constraints of every child in the set, including any earlier ones from
     * constrainTitle.
     */
    private fun constrainDescription() {
        val constraintSet = ConstraintSet()
        constraintSet.load(context, R.layout.progress_panel)

        constraintSet.connect(
            binding.popUpDescription.id,
            ConstraintSet.TOP,
            binding.popUpTitle.id,
            ConstraintSet.BOTTOM,
            2,
        )
        constraintSet.connect(
            binding.popUpDescription.id,
            ConstraintSet.BOTTOM,
            binding.popUpButton.id,
            ConstraintSet.TOP,
        )

        constraintSet.applyTo(binding.root)
    }

    /**
     * Same reload-and-apply approach: the title is pinned to the parent top and sits 2 pixels
     * above the description.
     */
    private fun constrainTitle() {
        val constraintSet = ConstraintSet()
        constraintSet.load(context, R.layout.progress_panel)

        constraintSet.connect(
            binding.popUpTitle.id,
            ConstraintSet.TOP,
            ConstraintSet.PARENT_ID,
            ConstraintSet.TOP,
        )
        constraintSet.connect(
            binding.popUpTitle.id,
            ConstraintSet.BOTTOM,
            binding.popUpDescription.id,
            ConstraintSet.TOP,
            2,
        )

        constraintSet.applyTo(binding.root)
    }

    /**
     * Without a non-blank TV image URL, no request starts, so the progress bar stays visible and
     * refreshViews is never reached. While loading, the image view shows a purple background.
     */
    private fun loadTvImage() {
        binding.progressBar.visibility = View.VISIBLE
        popUp?.tvImage()?.takeIf { it.isNotBlank() }?.let { image ->
            binding.iconImage.setBackgroundColor(
                ContextCompat.getColor(binding.iconImage.context, R.color.purple),
            )
            ImageLoader.with(binding.iconImage.context)
                .load(image)
                .listener(
                    object : RequestListener<Drawable?> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable?>,
                            isFirstResource: Boolean,
                        ): Boolean {
                            binding.iconImage.setBackgroundColor(
                                ContextCompat.getColor(
                                    binding.iconImage.context,
                                    R.color.purple,
                                ),
                            )
                            refreshViews()
                            // Returning false lets Glide still deliver its failure handling to the
                            // target; the purple placeholder stays as the visible fallback.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable?>,
                            dataSource: DataSource,
                            isFirstResource: Boolean,
                        ): Boolean {
                            // The views are filled before the placeholder background is cleared;
                            // false lets Glide put the drawable into the image view.
                            refreshViews()
                            binding.iconImage.setBackgroundColor(Color.TRANSPARENT)
                            return false
                        }
                    },
                ).into(binding.iconImage)
        }
    }

    /**
     * The primary button is always shown. Its unfocused colour is brand_violet whenever a context
     * is attached; only without a context is the CTA colour blended 95% toward black, for example
     * white → 0xFF0C0C0C after blendARGB truncates 12.75 per channel.
     */
    private fun setupPrimaryButton() {
        binding.popUpButton.visibility = View.VISIBLE

        val fallbackButtonBg = parseColorOrDefault(popUp?.button2Background)
        val isFocussed =
            context?.resources?.getColor(R.color.brand_violet) ?: ColorUtils.blendARGB(
                parseColorOrDefault(popUp?.ctaButtonColour),
                Color.BLACK,
                0.95f,
            )

        // The sign-in button is tinted here as well, and setupSignInButtons, which runs next, then
        // retints or hides it.
        tintButton(binding.popUpSignIn, isFocussed)
        tintButton(binding.popUpButton, isFocussed)
        binding.popUpButton.onFocusChangeListener =
            View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                onCtaFocusChanged(
                    fallbackButtonBg,
                    isFocussed,
                    view,
                    hasFocus,
                )
            }
        binding.popUpButton.text =
            viewModel?.stringResources?.getStringByKey(
                popUp?.ctaButtonLocalisationKey(PromoUiPlatforms.TV),
            )
                ?: popUp?.ctaButtonLocalisationKey(PromoUiPlatforms.TV)
        binding.popUpButton.setTextColor(
            parseColorOrDefault(
                popUp?.button2TextColour,
            ),
        )

        binding.popUpButton.setOnClickListener { view -> this@PromoPopUpDialog.onCtaClicked(view) }
    }

    /**
     * Sign-in is offered only when the config enables it and hasSession() is exactly false, so
     * null session data falls to the exit-option check. With neither option available, the second
     * button is hidden.
     */
    private fun setupSignInButtons() {
        if (popUp?.isExistingSigninEnabled(PromoUiPlatforms.TV) == true &&
            viewModel?.userSettingsDataSource?.hasSession() == false
        ) {
            binding.popUpSignIn.visibility = View.VISIBLE

            val isFocussed =
                context?.resources?.getColor(R.color.brand_violet)
                    ?: ColorUtils.blendARGB(
                        parseColorOrDefault(
                            popUp?.ctaButtonColour,
                        ),
                        Color.BLACK,
                        0.95f,
                    )
            // This colour is applied when the sign-in button gains focus, through
            // onSignInFocusChanged.
            val fallbackButtonBg = parseColorOrDefault(popUp?.button1Background)

            tintButton(binding.popUpSignIn, isFocussed)
            binding.popUpSignIn.onFocusChangeListener =
                View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                    onSignInFocusChanged(
                        fallbackButtonBg,
                        isFocussed,
                        view,
                        hasFocus,
                    )
                }
            binding.popUpSignIn.text =
                viewModel?.stringResources?.getStringByKey(
                    popUp?.existingUserSigninLocalisationKey(PromoUiPlatforms.TV),
                )
                    ?: popUp?.existingUserSigninLocalisationKey(PromoUiPlatforms.TV)
            binding.popUpSignIn.setTextColor(
                parseColorOrDefault(
                    popUp?.ctaButtonTextColour,
                ),
            )

            // Routes through handleDeeplink with the login link, so it opens the LOGIN step only
            // when login is required.
            binding.popUpSignIn.setOnClickListener { view ->
                this@PromoPopUpDialog.onSignInClicked(
                    view,
                )
            }
        } else if (popUp?.isExitOptionEnabled(PromoUiPlatforms.TV) == true) {
            binding.popUpSignIn.visibility = View.VISIBLE

            // The exit button always uses the darkened CTA colour when unfocused and the plain CTA
            // colour when focused, with no brand_violet lookup.
            val focussed = ColorUtils.blendARGB(parseColorOrDefault(popUp?.ctaButtonColour), Color.BLACK, 0.95f)
            val fallbackBackground = parseColorOrDefault(popUp?.ctaButtonColour)

            tintButton(binding.popUpSignIn, focussed)
            binding.popUpSignIn.onFocusChangeListener =
                View.OnFocusChangeListener { view: View, hasFocus: Boolean ->
                    onExitFocusChanged(
                        fallbackBackground,
                        focussed,
                        view,
                        hasFocus,
                    )
                }
            binding.popUpSignIn.text =
                viewModel?.stringResources?.getStringByKey(
                    popUp?.cancelButtonLocalisationKey(),
                )
                    ?: popUp?.cancelButtonLocalisationKey()
            binding.popUpSignIn.setTextColor(
                parseColorOrDefault(
                    popUp?.ctaButtonTextColour,
                ),
            )
            // The exit option closes the pop-up through the overridden dismiss, so the listener is
            // still notified.
            binding.popUpSignIn.setOnClickListener {
                dismiss()
            }
        } else {
            binding.popUpSignIn.visibility = View.GONE
        }
    }

    /**
     * The focused state takes the first argument, the configured button1Background.
     */
    private fun onSignInFocusChanged(
        fallbackBackground: Int,
        isFocussed: Int,
        v: View,
        hasFocus: Boolean,
    ) {
        if (hasFocus) {
            tintButton(v, fallbackBackground)
        } else {
            tintButton(v, isFocussed)
        }
    }

    private fun onSignInClicked(view: View?) {
        handleDeeplink(getString(R.string.deeplink_login))
    }

    private fun onExitFocusChanged(
        originalBg: Int,
        focussedBg: Int,
        v: View,
        hasFocus: Boolean,
    ) {
        if (hasFocus) {
            tintButton(v, originalBg)
        } else {
            tintButton(v, focussedBg)
        }
    }

    /**
     * Notifies the listener and unregisters the observer before the base dismissal, so the
     * activity stops calling into this dialog.
     */
    override fun dismiss() {
        promoListener?.onPromoDismissed()
        activity?.lifecycle?.removeObserver(lifecycleObserver)
        super.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates with the fragment's own inflater instead of the inflater parameter, and
        // attaches nothing to the container; the dialog adds the returned root itself.
        binding = ProgressPanelBinding.inflate(getLayoutInflater(), container, false)

        return binding.root
    }

    override fun onDestroyView() {
        // Unregistering here keeps the activity lifecycle from driving a dialog whose bound views
        // are gone.
        activity?.lifecycle?.removeObserver(lifecycleObserver)
        super.onDestroyView()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Runs after onCreateView on every view creation. Re-adding the same observer instance is
        // ignored by the lifecycle registry, so it is registered at most once.
        activity?.lifecycle?.addObserver(lifecycleObserver)
    }

    /**
     * Creates a fresh dialog, attaches the optional promo and show listeners, and commits it under
     * the tag "popup". The listener must be set here because dismiss and handleDeeplink report to
     * it.
     */
    companion object Launcher {
        @JvmStatic
        fun showPopUp(
            fragmentManager: FragmentManager,
            listener: PromoListener?,
            onShowListener: DialogInterface.OnShowListener?,
        ) {
            val promoPopUpFragment = PromoPopUpDialog()
            promoPopUpFragment.promoListener = listener
            promoPopUpFragment.setOnShowListener(onShowListener)
            promoPopUpFragment.show(fragmentManager, "popup")
        }
    }
}
