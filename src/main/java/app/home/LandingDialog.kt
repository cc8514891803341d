/*
 * Shows a modal panel that offers two subscription plans, taken from the first two keys of the
 * subscriptions map, together with a login button and an underlined free-tour link. Each button
 * opens an AuthFlowFragment entitlements flow. The dialog dismisses itself only when that flow
 * reports success, and for the two plan buttons PlaybackRules.hasEntitlement must also confirm the
 * plan group. Nothing is shown when there are fewer than two plan keys or no plan id, and
 * cancelling the dialog finishes the hosting activity.
 */
package app.home

import android.app.Activity
import android.app.AlertDialog
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import app.auth.AuthFlowFragment
import app.auth2.AuthFlowViewModel
import app.auth2.PlaybackRules
import app.databinding2.ButtonPanelBinding2
import app.helpers.StringResources
import app.images.ImageLoader
import app.models.SubscriptionsV2
import com.welmeren.R

object LandingDialog {
    @JvmStatic
    fun showLandingDialog(
        context: Activity,
        manager: FragmentManager?,
        subscriptions: SubscriptionsV2?,
        resourceProvider: StringResources,
        landingPageUrl: String,
    ) {
        // When the subscriptions, their map or its key set is null, the key set falls back to an
        // empty list, so the size check below returns early.
        val keys: Collection<String> =
            if (subscriptions?.getSubscriptionsMap()?.keys != null) subscriptions?.getSubscriptionsMap()?.keys as Collection<String> else emptyList()
        // The keys are copied into a list so that positions 0 and 1 can be indexed; their order is
        // whatever order the map's key set iterates in.
        val list = ArrayList(keys)
        // Two plans are required, one per plan button. For example, a map with a single key
        // returns here and no dialog appears.
        if (list.size < 2) return

        val planGroup = subscriptions?.getPlanId()

        // A null or empty plan id also stops here, because every plan button checks entitlement
        // against this group.
        if (subscriptions == null || planGroup == null || planGroup.isEmpty()) return

        // This is the label of the first entry stored under each key. It is null when any link in
        // the chain is null, and it is still passed into the formatted heading or body.
        val firstPlanLabel = subscriptions?.getSubscriptionsMap()?.get(list[0])?.get(0)?.getData()?.getLabel()
        val secondPlanLabel = subscriptions?.getSubscriptionsMap()?.get(list[1])?.get(0)?.getData()?.getLabel()

        val binding = ButtonPanelBinding2.inflate(LayoutInflater.from(context))
        // Cancelling the dialog finishes the activity behind it instead of only closing the
        // dialog.
        val dialog =
            AlertDialog.Builder(context, R.style.CustomAlertDialogStyle)
                .setView(binding.getRoot())
                .setOnCancelListener { activity -> context.finish() }
                .show()

        ImageLoader.with(context).load(landingPageUrl).into(binding.iconView)
        binding.captionText.text = resourceProvider.getString(R.string.toggle_panel_caption)
        binding.footerText.text = resourceProvider.getString(R.string.toggle_panel_footer)
        binding.detailText.text = resourceProvider.getString(R.string.toggle_panel_details)
        binding.subtitleText.text = resourceProvider.getString(R.string.toggle_panel_subtitle)
        // The heading names the first plan and the body names the second, matching the left and
        // right buttons.
        binding.headingText.text =
            resourceProvider.getFormattedString(R.string.toggle_panel_heading, firstPlanLabel)
        binding.bodyText.text =
            resourceProvider.getFormattedString(R.string.toggle_panel_body, secondPlanLabel)
        binding.leftButton.text = resourceProvider.getString(R.string.toggle_panel_button_left)
        binding.rightButton.text = resourceProvider.getString(R.string.toggle_panel_button_right)
        binding.messageText.text = resourceProvider.getString(R.string.toggle_panel_message)
        binding.titleText.text = resourceProvider.getString(R.string.toggle_panel_title)
        binding.secondaryButton.text = resourceProvider.getString(R.string.toggle_panel_secondary)
        binding.landingButtonFreeTour.text = resourceProvider.getString(R.string.toggle_panel_primary)

        // The left button starts registration for the plan at key 0. On failure, or when the
        // returned plans lack the group, the dialog stays open so another option can be chosen.
        binding.leftButton.setOnClickListener { v ->
            AuthFlowFragment.showEntitlementsFlowWithPlan(
                manager,
                listOf(planGroup),
                AuthFlowViewModel.Step.REGISTER,
                list[0],
            ) { success, plans, _, _ ->
                if (success &&
                    PlaybackRules.hasEntitlement(
                        planGroup,
                        plans,
                    )
                ) {
                    dialog.dismiss()
                }
            }
        }

        // This mirrors the left button but registers for the plan at key 1.
        binding.rightButton.setOnClickListener { v ->
            AuthFlowFragment.showEntitlementsFlowWithPlan(
                manager,
                listOf(planGroup),
                AuthFlowViewModel.Step.REGISTER,
                list[1],
            ) { success, plans, _, _ ->
                if (success &&
                    PlaybackRules.hasEntitlement(
                        planGroup,
                        plans,
                    )
                ) {
                    dialog.dismiss()
                }
            }
        }

        // This is the login path: no plan key and the "free" group. Any successful result closes
        // the dialog without an entitlement check.
        binding.secondaryButton.setOnClickListener { v ->
            AuthFlowFragment.showEntitlementsFlowNoPlan(
                manager,
                listOf("free"),
                AuthFlowViewModel.Step.LOGIN,
            ) { success, _, _, _ ->
                if (success) {
                    dialog.dismiss()
                }
            }
        }

        // OR-ing in the underline flag keeps whatever paint flags the layout already set.
        binding.landingButtonFreeTour.paintFlags =
            binding.landingButtonFreeTour.paintFlags or android.graphics.Paint.UNDERLINE_TEXT_FLAG
        // The free tour registers with the plan id, an empty plan key and a true flag, and closes
        // on success alone.
        binding.landingButtonFreeTour.setOnClickListener { v ->
            AuthFlowFragment.showEntitlementsFlow(
                manager,
                listOf(subscriptions?.getPlanId()),
                AuthFlowViewModel.Step.REGISTER,
                "",
                true,
            ) { success, _, _, _ ->
                if (success) {
                    dialog.dismiss()
                }
            }
        }
    }
}
