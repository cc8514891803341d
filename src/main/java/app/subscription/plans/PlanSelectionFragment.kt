/*
 * Shows subscription plans grouped by period in a pager, with one tab per period and each page a
 * horizontal grid of plan cards. newInstance packs three flags into the arguments, onCreate reads
 * them and fetches view models shared with the parent fragment, and onViewCreated builds the
 * pager, tabs and skip button. A card's primary click records a pending purchase on the auth view
 * model. A secondary click opens a detail dialog whose button does the same. The view models must
 * exist before onViewCreated and the dialog code run, so onCreate has to come first.
 */
package app.subscription.plans

import android.animation.AnimatorInflater
import android.app.AlertDialog
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.leanback.widget.BaseGridView
import androidx.leanback.widget.HorizontalGridView
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import app.R

import app.auth2.AuthFlowViewModel
import app.databinding2.DetailPanelBinding
import app.databinding2.TabbedPagerBinding

import app.images.ImageLoader

import app.models.Plan
import app.models.PlanData
import app.models.SubscriptionsV2

import java.util.Locale

import kotlin.math.abs

class PlanSelectionFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(
            showUpsell: Boolean,
            selectedPlan: String?,
            showSkipPlan: Boolean
        ): PlanSelectionFragment {
            // Keys here must match the ones onCreate reads back.
            val args = Bundle()
            args.putBoolean("show_upsell", showUpsell)
            args.putString("selected_plan", selectedPlan)
            args.putBoolean("show_skip_plan", showSkipPlan)
            val fragment = PlanSelectionFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: TabbedPagerBinding
    private lateinit var authViewModel: AuthFlowViewModel
    private lateinit var viewModel: PlanViewModel
    private var summary: SubscriptionsV2? = null
    private var showUpsell: Boolean = false
    private var selectedPlan: String = ""
    private var showSkipPlan: Boolean = false
    private var showsAsDialog: Boolean = false

    /**
     * Filters only when the view model is not showing all plans and subscriptions exist,
     * rebuilding a SubscriptionsV2 from the kept plans. Otherwise the state's subscriptions come
     * back unchanged, possibly null. The result feeds only the title.
     */
    private fun buildSummary(): SubscriptionsV2? {
        val current = viewModel.getSubscriptionState().getSubscriptions()
        if (!viewModel.showsAllPlans() && current != null) {
            val subs = mutableMapOf<String, List<Plan>>()
            // Only plans whose label differs from the app_platform_amazon string are kept. A
            // period whose plans are all dropped gets no entry at all.
            for (entry in viewModel.getSubscriptionState().getSubscriptions().getSubscriptionsMap()) {
                val plans = mutableListOf<Plan>()
                for (item in entry.value) {
                    val plan = item as Plan
                    val platform = (plan.getData() as PlanData?)?.getLabel()
                    if (platform != viewModel.getResourceProvider().getString(R.string.app_platform_amazon)) plans.add(
                        plan
                    )
                    if (plans.isNotEmpty()) subs[entry.key] = plans
                }
            }
            return SubscriptionsV2(subs, viewModel.getResourceProvider())
        }
        return current
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping both view models to the parent fragment shares them with it;
        // requireParentFragment throws if this fragment has no parent fragment.
        authViewModel = ViewModelProvider(requireParentFragment())[AuthFlowViewModel::class.java]
        viewModel = ViewModelProvider(requireParentFragment())[PlanViewModel::class.java]
        // Missing arguments fall back to false and an empty selected plan; Bundle.getString with a
        // default also returns that default when a null was stored.
        showUpsell = arguments?.getBoolean("show_upsell") ?: false
        selectedPlan = arguments?.getString("selected_plan", "") ?: ""
        showSkipPlan = arguments?.getBoolean("show_skip_plan") ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = TabbedPagerBinding.inflate(inflater, container, false)

        return binding.root
    }

    /**
     * Lazy, so the dimension is read on first dialog use, after onCreate has set viewModel.
     */
    private val textSizeProvider: Int by lazy {
        viewModel.getResourceProvider().getDimension(R.dimen.lbs_image_caption_accent_text_size)
            .toInt()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        summary = buildSummary()
        // Initialize views
        binding.messageText.text = viewModel.getResourceProvider()
            .getString(R.string.app_upsell_message)
        binding.titleText.text = summary?.getTitle()
        binding.actionButton.text = viewModel.getResourceProvider().getString(R.string.action_skip)
        // The skip button exists only in upsell mode and hands the skip to the auth view model.
        binding.actionButton.visibility = if (showUpsell) View.VISIBLE else View.GONE
        binding.actionButton.setOnClickListener {
            authViewModel.skipPurchase()
        }

        // Fill the view pager
        val subs = authViewModel.filterSubscribed(viewModel.getSubscriptionState().getSubscriptions())

        // Keys and values come from the same map, so index i of periods names the plan list at
        // index i of plans. A null map gives no periods, a null plan array and a page count of
        // zero.
        val periods = if (subs != null) subs.keys.toTypedArray() else arrayOf()
        val plans = if (subs != null) subs.values.toTypedArray() else null
        binding.viewPager.adapter = PlanPagerAdapter(periods, plans)
        binding.viewPager.setPageTransformer(false, FadePageTransformer())

        // The selected plan must equal a period key exactly, so the default empty string leaves
        // the pager on page 0; false jumps without a smooth scroll.
        if (periods.indexOf(selectedPlan) > -1) {
            binding.viewPager.setCurrentItem(
                periods.indexOf(selectedPlan),
                false
            )
        }

        // With one period or none, the tab row is hidden because there is nothing to switch
        // between.
        if (periods.size > 1) {
            binding.tabLayout.visibility = View.VISIBLE
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            // Posting waits until the tab views exist; child 0 of the tab layout is taken as the
            // strip holding the tab views.
            binding.tabLayout.post {
                if (binding.tabLayout != null) {
                    val strip = binding.tabLayout.getChildAt(0) as ViewGroup
                    // Turning off clipping lets a tab scaled up by the focus animator draw past
                    // its own bounds.
                    strip.clipChildren = false
                    strip.clipToPadding = false
                    val tabs = strip.childCount
                    // focus zoom animation for a tab
                    val animator: (View) -> Unit = { tab ->
                        tab.stateListAnimator =
                            AnimatorInflater.loadStateListAnimator(view.context, R.animator.control_zooming_up_tab);
                    }
                    // set margins and animation for each tab
                    for (i in 0 until tabs) {
                        val child = strip.getChildAt(i)
                        val layoutParams = child.layoutParams as LinearLayout.LayoutParams
                        // Each tab gets 20 px on both sides, so adjacent tabs sit 40 px apart.
                        layoutParams.marginEnd = 10 * 2
                        layoutParams.marginStart = 10 * 2
                        child.layoutParams = layoutParams
                        animator(child)
                    }

                    binding.tabLayout.requestLayout()
                }
            }
        } else {
            binding.tabLayout.visibility = View.GONE
        }
        // True only when the parent is a DialogFragment that is actually shown as a dialog; the
        // upsell message appears only then.
        showsAsDialog = parentFragment.let { it is DialogFragment && it.showsDialog }
        binding.messageText.visibility = if (showsAsDialog) View.VISIBLE else View.GONE
        if (showsAsDialog) {
            // Posted so the pager has created its first page before focus moves to that page's
            // first plan card.
            binding.viewPager.post {
                binding.viewPager.getChildAt(0)?.let { page ->
                    val firstChild = (page as ViewGroup).getChildAt(0)
                    firstChild?.findViewById<View>(R.id.plan_card)?.let { target ->
                        target.requestFocus()
                    }
                }
            }
        }
    }

    /**
     * Setting translationX to width times minus position cancels the pager's sliding, so pages
     * stay in place and only cross-fade. At position 0.5 the default AccelerateInterpolator gives
     * 0.25, so alpha is 0.75. At -0.5 the squared value is also 0.25. Pages at or beyond one page
     * away are hidden.
     */
    class FadePageTransformer : ViewPager.PageTransformer {
        private val interpolator = AccelerateInterpolator()

        override fun transformPage(view: View, position: Float) {
            view.translationX = view.width * -position
            if (position <= -1.0f || position >= 1.0f) {
                view.alpha = 0.0f
                view.visibility = View.GONE
            } else if (position == 0.0f) {
                view.alpha = 1.0f
                view.visibility = View.VISIBLE
            } else {
                view.alpha = 1 - abs(interpolator.getInterpolation(position))
                view.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Pages are counted from plansByPeriod and titled from periodList, so the two arrays must be
     * parallel and periodList at least as long.
     */
    inner class PlanPagerAdapter(
        private val periodList: Array<String>,
        private val plansByPeriod: Array<List<Plan>>?
    ) : PagerAdapter() {

        /**
         * Shows feature i if the plan has it, else INVISIBLE so the row keeps its space. A plan
         * with two features hides the third row (i = 2).
         */
        private fun bindFeature(i: Int, view: AppCompatTextView, plan: Plan?) {
            val subs = plan?.getFeatures()?.size ?: 0
            if (subs > i) {
                view.visibility = View.VISIBLE
                view.text = plan?.getFeatures()?.get(i)
            } else {
                view.visibility = View.INVISIBLE
            }
        }

        /**
         * Builds and shows the plan detail dialog. While it is open the upsell message is made
         * INVISIBLE rather than GONE, so the layout does not shift. Dismissal restores it.
         */
        private fun showPlanDialog(plan: Plan?) {
            val bind = DetailPanelBinding.inflate(LayoutInflater.from(context))
            val dialog = AlertDialog.Builder(activity, R.style.AlertDialog)
                .setView(bind.root)
                .setOnDismissListener {
                    binding.messageText.visibility = if (showsAsDialog) View.VISIBLE else View.GONE
                }.show()
            binding.messageText.visibility = if (showsAsDialog) View.INVISIBLE else View.GONE
            bind.durationText.text = (plan?.getData() as PlanData?)?.getDuration()

            // The first label-length characters of the price text are drawn larger and bold. With
            // label "Pro" and price "Pro 9.99", only "Pro" is styled. The label must be no longer
            // than the price text, since setSpan rejects an end past the text. A null label gives
            // an empty span.
            val s: String = ((plan?.getData() as PlanData?)?.getPriceText() ?: "")
            val platformFreePrice = SpannableString(s)
            val strDowngradeLength: Int =
                (plan?.getData() as PlanData?)?.getLabel()?.length ?: 0
            val textSize = textSizeProvider
            platformFreePrice.setSpan(
                AbsoluteSizeSpan(textSize),
                0,
                strDowngradeLength,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            platformFreePrice.setSpan(StyleSpan(Typeface.BOLD), 0, strDowngradeLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            bind.ratingText.text = platformFreePrice
            bindFeature(0, bind.feature1, plan)
            bindFeature(1, bind.feature2, plan)
            bindFeature(2, bind.feature3, plan)
            bind.footerText.text = plan?.getDescription()
            bind.bottomText.text = plan?.getNote()
            ImageLoader.with(bind.posterImage.context).load(Uri.parse(plan?.getImageUrl())).into(bind.posterImage)
            bind.playButton.text = plan?.getButtonText()
            bind.playButton.setOnClickListener {
                // Dismissing first triggers the listener that restores the message, then the
                // purchase is recorded.
                dialog.dismiss()
                authViewModel.setPendingPurchase(plan)
            }
        }

        override fun getCount(): Int {
            return plansByPeriod?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Upper-cases only the first character, so "monthly" becomes "Monthly" and already
            // capitalised titles are unchanged.
            return periodList[position].replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself as the key object, so identity
            // comparison is enough.
            return view == `object`
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * Each page inflates its own grid and PlanListAdapter, routing card callbacks back into
         * this fragment's view models and dialog.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context)
                .inflate(R.layout.plan_selection_tab, container, false)
            container.addView(view)
            val recyclerView: HorizontalGridView =
                view.findViewById(R.id.grid_view)!!
            val adapter = PlanListAdapter(
                object : PlanListAdapter.PlanSelectionListener {
                    override fun onPrimaryClicked(plan: Plan?) {
                        authViewModel.setPendingPurchase(plan)
                    }

                    override fun onSecondaryClicked(plan: Plan?) {
                        showPlanDialog(plan)
                    }

                    override fun onFeatureClicked(i: Int, view: AppCompatTextView, plan: Plan?) {
                        bindFeature(i, view, plan)
                    }
                },
                viewModel.getResourceProvider()
            )
            recyclerView.setAdapter(adapter)

            val itemCount = plansByPeriod?.get(position)?.size ?: 0
            // Alignment depends on how many plans the page holds. Zero or one uses no edge
            // alignment, and two align to the low edge but prefer the keyline at 65 percent (75
            // minus 10). Three or more align to both edges.
            when (itemCount) {
                0 -> {
                    recyclerView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_NO_EDGE)
                }

                1 -> {
                    recyclerView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_NO_EDGE)
                }

                2 -> {
                    recyclerView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_LOW_EDGE)
                    recyclerView.setWindowAlignmentPreferKeyLineOverLowEdge(true)
                    recyclerView.setWindowAlignmentOffsetPercent(75f - 10f)
                }

                else -> {
                    recyclerView.setWindowAlignment(BaseGridView.WINDOW_ALIGN_BOTH_EDGE);
                }
            }


            // Plans are set after alignment so the first layout already uses it; a missing list
            // shows an empty grid.
            adapter.setPlans(plansByPeriod?.get(position) ?: emptyList())
            return view
        }
    }
}
