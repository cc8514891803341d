/*
 * Shows the plans that can be bought as ViewPager pages, one per billing period, with a tab for
 * each page. The plans come from AuthFlowViewModel.filterSubscribed. Both view models are taken
 * from the parent fragment, so they are shared with it. Each page is an info_panel view created in
 * instantiateItem and tagged with its position. Its rows are shown or hidden by which PlanDetails
 * fields are non-empty, and five rows are decided only after layout, by whether they fit. The
 * action button stores that page's plan as the pending purchase, and the period key passed to
 * newInstance chooses the page that opens first.
 */
package app.subscription.plans

import app.models.PlanDetails
import app.models.PlanItem
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import app.R
import app.auth2.AuthFlowViewModel
import app.databinding2.InfoPanelBinding
import app.databinding2.LeanbackTabPagerBinding
import java.util.Locale

class PlanPickerFragment : Fragment() {

    private lateinit var viewModel: PlanViewModel
    private lateinit var authViewModel: AuthFlowViewModel
    private lateinit var binding: LeanbackTabPagerBinding
    /**
     * This is a period key taken from the arguments. When it matches none of the keys, the pager
     * stays on its first page.
     */
    private lateinit var selectedPlan: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireParentFragment throws when the fragment has no parent, so this fragment must be
        // nested inside another fragment.
        authViewModel = ViewModelProvider(requireParentFragment())[AuthFlowViewModel::class.java]
        viewModel = ViewModelProvider(requireParentFragment())[PlanViewModel::class.java]
        selectedPlan = arguments?.getString("selected_plan", "") ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LeanbackTabPagerBinding.inflate(inflater)
        return binding.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textView.text = viewModel.resourceProvider.getString(R.string.plus_subscription_title)
        // keys and values come from the same map in the same iteration order, so periods[i] labels
        // plans[i]. A null result gives two empty arrays and no pages.
        val plansData = authViewModel.filterSubscribed(authViewModel.analyticsEvent.availablePlans)
        val periods: Array<String> = plansData?.keys?.toTypedArray() ?: arrayOf()
        val plans: Array<PlanItem> = plansData?.values?.toList()?.toTypedArray() ?: arrayOf()
        binding.viewPager.adapter = PlanPagerAdapter(periods, plans)
        binding.viewPager.setPageTransformer(false, PlanSelectionFragment.FadePageTransformer())
        binding.viewPager.setKeyEventsEnabled(true)
        // When no tile_image view exists yet, the safe call skips requestFocus.
        binding.viewPager.findViewById<View>(R.id.tile_image)?.requestFocus()
        // For example, with periods ["monthly", "annual"] and selectedPlan "annual", indexOf gives
        // 1 and page 1 opens without a scroll animation. A result of -1 leaves page 0.
        if (periods.indexOf(selectedPlan) > -1) {
            binding.viewPager.setCurrentItem(periods.indexOf(selectedPlan), false)
        }
        binding.tabLayout.visibility = View.VISIBLE
        // This builds one tab per page, and each tab's text comes from getPageTitle.
        binding.tabLayout.setupWithViewPager(binding.viewPager)
        // This is posted so it runs after the tab views exist, because adjustCardMargins changes
        // their layout params.
        binding.tabLayout.post { adjustCardMargins(this) }
    }

    /**
     * The class is inner so that onPlanSelected can reach the fragment's authViewModel.
     */
    inner class PlanPagerAdapter(
        private val periodList: Array<String>,
        private val plans: Array<PlanItem>?
    ) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // This finds the page by the position tag set in instantiateItem.
            container.removeView(container.findViewWithTag(position))
        }

        override fun getCount(): Int {
            // The page count follows plans, so periodList must be at least as long. In this
            // fragment both arrays come from the same map, so their lengths are equal.
            return plans?.size ?: 0
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // A non-null tabTitle wins. Otherwise only the first character of the period key is
            // title-cased, so "monthly" becomes "Monthly" and "annual plan" becomes "Annual plan".
            plans?.get(position)?.details?.tabTitle?.let { return it }
            var title = periodList[position]
            if (title.isNotEmpty()) {
                val sb = StringBuilder()
                val firstChar = title[0]
                val capitalized = if (firstChar.isLowerCase()) {
                    firstChar.titlecase(Locale.getDefault())
                } else {
                    firstChar.toString()
                }
                sb.append(capitalized)
                sb.append(title.substring(1))
                title = sb.toString()
            }
            return title
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = LayoutInflater.from(container.context).inflate(R.layout.info_panel, container, false)
            view.tag = position
            container.addView(view)
            val binding = InfoPanelBinding.bind(view)
            // The !! relies on getCount being 0 when plans is null, so no page is requested then.
            val details = plans!![position].details
            val formatTemplate = details?.formatTemplate
            // True when the template holds positional arguments such as %1$s or %2$d
            val hasFormatArgs = formatTemplate != null && Regex(".*?%\\d+\\\$[sd].*").matches(formatTemplate)
            // For example, template "%1$s for %2$s" with primaryValue "5.99" and secondaryValue "1
            // month" gives "5.99 for 1 month". secondaryValue is only checked for null, so an
            // empty value is formatted in.
            if (hasFormatArgs && !android.text.TextUtils.isEmpty(details?.primaryValue) && details?.secondaryValue != null) {
                if (formatTemplate != null) {
                    binding.subtitleText.visibility = View.VISIBLE
                    val formattedTemplate = String.format(formatTemplate, details.primaryValue, details.secondaryValue)
                    // A single replace pass turns each pair of spaces into one, so three spaces in
                    // a row become two.
                    binding.subtitleText.text = formattedTemplate.replace("  ", " ")
                }
            } else {
                // A template that has positional arguments but is missing a value fails this test
                // and falls through to subtitle. A plain template is shown as written, but only
                // when primaryValue is non-empty.
                if (!hasFormatArgs && !android.text.TextUtils.isEmpty(details?.primaryValue) && !android.text.TextUtils.isEmpty(formatTemplate)) {
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.subtitleText.text = formatTemplate
                } else if (!android.text.TextUtils.isEmpty(details?.subtitle)) {
                    binding.subtitleText.visibility = View.VISIBLE
                    binding.subtitleText.text = details?.subtitle
                } else {
                    binding.subtitleText.visibility = View.GONE
                }
            }
            if (!android.text.TextUtils.isEmpty(details?.footer)) {
                binding.footerText.visibility = View.VISIBLE
                binding.footerText.text = details?.footer
            } else {
                binding.footerText.visibility = View.GONE
            }
            if (!android.text.TextUtils.isEmpty(details?.description)) {
                binding.descriptionText.visibility = View.VISIBLE
                binding.descriptionText.text = details?.description
            } else {
                binding.descriptionText.visibility = View.GONE
            }
            // The click listener is set only when the button is shown, and it captures this page's
            // position.
            if (android.text.TextUtils.isEmpty(details?.actionLabel)) {
                binding.actionButton.visibility = View.GONE
            } else {
                binding.actionButton.visibility = View.VISIBLE
                binding.actionButton.text = details?.actionLabel
                binding.actionButton.setOnClickListener { onPlanSelected(this@PlanPickerFragment, this, position, it) }
            }
            // The caption is set without an emptiness check, so a null caption clears the text.
            binding.captionText.text = details?.caption
            bindPlanDetails(binding, details)
            bindPlanBadge(binding.planBadge, plans[position])
            return view
        }

        private fun bindPlanDetails(binding: InfoPanelBinding, details: PlanDetails?) {
            // The rating row is settled here: when it is empty, its text stays INVISIBLE and keeps
            // its space while the icon is removed. The five rows below are set INVISIBLE so they
            // take part in layout before their final state is decided.
            if (!android.text.TextUtils.isEmpty(details?.rating)) {
                binding.thumbnailImage1.visibility = View.VISIBLE
                binding.ratingText.visibility = View.VISIBLE
                binding.ratingText.text = details?.rating
            } else {
                binding.thumbnailImage1.visibility = View.GONE
                binding.ratingText.visibility = View.INVISIBLE
            }
            if (!android.text.TextUtils.isEmpty(details?.cast)) {
                binding.thumbnailImage2.visibility = View.INVISIBLE
                binding.castText.visibility = View.INVISIBLE
                binding.castText.text = details?.cast
            } else {
                binding.thumbnailImage2.visibility = View.GONE
                binding.castText.visibility = View.GONE
            }
            if (!android.text.TextUtils.isEmpty(details?.genre)) {
                binding.thumbnailImage3.visibility = View.INVISIBLE
                binding.genreText.visibility = View.INVISIBLE
                binding.genreText.text = details?.genre
            } else {
                binding.thumbnailImage3.visibility = View.GONE
                binding.genreText.visibility = View.GONE
            }
            if (!android.text.TextUtils.isEmpty(details?.year)) {
                binding.thumbnailImage4.visibility = View.INVISIBLE
                binding.yearText.visibility = View.INVISIBLE
                binding.yearText.text = details?.year
            } else {
                binding.thumbnailImage4.visibility = View.GONE
                binding.yearText.visibility = View.GONE
            }
            if (!android.text.TextUtils.isEmpty(details?.runtime)) {
                binding.thumbnailImage5.visibility = View.INVISIBLE
                binding.runtimeText.visibility = View.INVISIBLE
                binding.runtimeText.text = details?.runtime
            } else {
                binding.thumbnailImage5.visibility = View.GONE
                binding.runtimeText.visibility = View.GONE
            }
            if (!android.text.TextUtils.isEmpty(details?.info)) {
                binding.thumbnailImage6.visibility = View.INVISIBLE
                binding.infoText.visibility = View.INVISIBLE
                binding.infoText.text = details?.info
            } else {
                binding.thumbnailImage6.visibility = View.GONE
                binding.infoText.visibility = View.GONE
            }
            // Posting defers the check until after layout, when each row's bottom and the
            // container's height have been measured.
            binding.contentLayout.post { postBadgeVisibilityUpdate(this, binding) }
        }

        private fun postBadgeVisibilityUpdate(adapter: PlanPagerAdapter, binding: InfoPanelBinding) {
            adapter.toggleBadgeVisibility(binding.castText, binding.thumbnailImage2, binding.contentLayout)
            adapter.toggleBadgeVisibility(binding.genreText, binding.thumbnailImage3, binding.contentLayout)
            adapter.toggleBadgeVisibility(binding.yearText, binding.thumbnailImage4, binding.contentLayout)
            adapter.toggleBadgeVisibility(binding.runtimeText, binding.thumbnailImage5, binding.contentLayout)
            adapter.toggleBadgeVisibility(binding.infoText, binding.thumbnailImage6, binding.contentLayout)
        }

        // Shows a pending row only if it fits inside the container, otherwise removes it
        private fun toggleBadgeVisibility(textView: View?, badgeView: View?, container: View?) {
            if (textView != null && badgeView != null && container != null) {
                // For example, with a container 300 tall, a row whose bottom is at 280 is shown
                // and one whose bottom is at 320 is removed. Rows that are already GONE also take
                // the else branch. All five checks use positions from the same finished layout.
                if (textView.bottom < container.height && textView.visibility == View.INVISIBLE) {
                    textView.visibility = View.VISIBLE
                    badgeView.visibility = View.VISIBLE
                } else {
                    textView.visibility = View.GONE
                    badgeView.visibility = View.GONE
                }
            }
        }

        private fun onPlanSelected(planPickerFragment: PlanPickerFragment, pagerAdapter: PlanPagerAdapter, position: Int, view: View) {
            // This stores the plan shown on the tapped page. Nothing is bought here.
            planPickerFragment.authViewModel.setPendingPurchase(pagerAdapter.plans!![position])
        }

        private fun bindPlanBadge(titleTextView: TextView, plan: PlanItem) {
            val details = plan.details
            // A null showBadge counts as false, so the badge appears only when showBadge is true
            // and badgeText is non-empty.
            if (details?.showBadge == true && !android.text.TextUtils.isEmpty(details.badgeText)) {
                titleTextView.visibility = View.VISIBLE
                titleTextView.text = details.badgeText
            } else {
                titleTextView.visibility = View.GONE
            }
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // instantiateItem returns the page view itself, so the view serves as the page key.
            return view == `object`
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(plan: String?): PlanPickerFragment {
            // When plan is null, getString in onCreate returns its default value.
            val args = Bundle()
            args.putString("selected_plan", plan)
            val fragment = PlanPickerFragment()
            fragment.setArguments(args)
            return fragment
        }

        // Lets the tab views draw outside their bounds and spaces them apart
        private fun adjustCardMargins(planPickerFragment: PlanPickerFragment) {
            val tabStrip = planPickerFragment.binding.tabLayout
            if (tabStrip != null) {
                // The code assumes that the first child of tabLayout is the ViewGroup holding the
                // tab views, and that each tab has LinearLayout params.
                val tabContainer = tabStrip.getChildAt(0) as ViewGroup
                tabContainer.setClipChildren(false)
                tabContainer.setClipToPadding(false)
                for (i in 0 until tabContainer.childCount) {
                    val cardView = tabContainer.getChildAt(i)
                    val params = cardView.layoutParams as LinearLayout.LayoutParams
                    // The same margin is set on both sides, so neighbouring tabs end up twice
                    // vip_offscreen_margin apart, for example 16 px for an 8 px dimension.
                    params.marginEnd = tabStrip.getResources().getDimensionPixelSize(R.dimen.vip_offscreen_margin)
                    params.marginStart = tabStrip.getResources().getDimensionPixelSize(R.dimen.vip_offscreen_margin)
                    cardView.layoutParams = params
                }
                tabStrip.requestLayout()
            }
        }
    }
}
