/*
 * A fragment that shows subscription plans in a ViewPager2 with one page and one tab per period
 * group. Setup waits until the host activity's onCreate, then takes plans from the parent
 * fragment's AuthViewModel, builds the adapter and page callback, and attaches the tabs last. Each
 * page selection refills the heading, title and subtitle from that page's first state. It also
 * posts a resize so the pager fits the measured page.
 */
package com.welmeren.auth

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bfbs.player.R
import com.google.android.material.tabs.TabLayoutMediator
import com.welmeren.common.auth.AuthViewModel

import databinding.FragmentSubscribeBinding

import model.SubscriptionUiState

import kotlin.math.max

class SubscribeFrV3: Fragment() {

	private lateinit var binding: FragmentSubscribeBinding

	private fun bindTitleView(state: SubscriptionUiState) {
		val isVisible = state.data?.titleVisible == true
		// A null data or empty title hides the view even when the flag is set.
		if (isVisible && !TextUtils.isEmpty(state.data?.title)) {
			binding.titleView.visibility = View.VISIBLE
			binding.titleView.text = state.data?.title
		} else {
			binding.titleView.visibility = View.GONE
		}
	}

	private fun bindSubtitleView(state: SubscriptionUiState) {
		val isVisible = state.data?.subtitleVisible == true
		if (isVisible && !TextUtils.isEmpty(state.data?.subtitle)) {
			binding.subtitleView.visibility = View.VISIBLE
			binding.subtitleView.text = state.data?.subtitle
			// Posting waits for layout so measuredHeight is real, and the header's bottom padding
			// then matches the subtitle's height.
			binding.subtitleView.post { applyHeaderPadding() }
		} else {
			binding.subtitleView.visibility = View.GONE
			binding.subtitleView.post { resetHeaderPadding() }
		}
	}

	private fun applyHeaderPadding() {
		binding
			.headerView
			.setPadding(
				binding.headerView.paddingStart,
				binding.headerView.paddingTop,
				binding.headerView.paddingEnd,
				binding.subtitleView.measuredHeight)
	}

	private fun resetHeaderPadding() {
		binding
			.headerView
			.setPadding(
				binding.headerView.paddingStart,
				binding.headerView.paddingTop,
				binding.headerView.paddingEnd,
				0)
	}

	private fun applyTabMargins() {
		for (i in 0 until binding.tabLayout.tabCount) {
			// Tab views are the children of the TabLayout's first child, so this must run after
			// the mediator has created the tabs.
			val tab = (binding.tabLayout.getChildAt(0) as ViewGroup).getChildAt(i)
			val layoutParams = tab.layoutParams as ViewGroup.MarginLayoutParams
			layoutParams.setMargins(8, 8, 8, 8)
		}
	}

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		binding = FragmentSubscribeBinding.inflate(LayoutInflater.from(context), container, false)
		return binding.root
	}

	private fun setupTabLayout(plansMap: Map<String, List<SubscriptionUiState>>, periods: List<String>) {
		TabLayoutMediator(
			binding.tabLayout,
			binding.pager,
			{ tab, position ->
				tab.text = plansMap[periods[position]]?.get(0)?.data?.tabTitle
			}
		).attach()
	}

	private fun adjustPagerHeight(position: Int) {
		// Returns null when the page isn't laid out yet, and the pager height is then left alone.
		val item: View? = (binding.pager.getChildAt(0) as RecyclerView).layoutManager?.findViewByPosition(position)

		// Exact width with unbounded height yields the page's natural content height.
		item?.measure(
			View.MeasureSpec.makeMeasureSpec(item.width, View.MeasureSpec.EXACTLY),
			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
		)

		var wasAdjusted = false

		item?.let {
			// An unchanged height skips the layoutParams reassignment and the relayout it
			// triggers.
			if (binding.pager.layoutParams.height == it.measuredHeight) {
				wasAdjusted = true
			}
		}

		if (!wasAdjusted && item != null) {
			binding.pager.layoutParams = binding.pager.layoutParams.apply {
				// The height never drops below the minimum, so a page measuring 300 against a
				// minimum of 400 gets 400.
				this.height = max(
					item.measuredHeight,
					resources.getDimensionPixelOffset(R.dimen.iap_plan_content_min_height)
				)
			}
		}
	}

	private fun scheduleHeightAdjust(position: Int) {
		binding.pager.post { adjustPagerHeight(position) }
	}

	private fun updatePlans(plansMap: Map<String, List<SubscriptionUiState>>) {
		val periods = ArrayList(plansMap.keys)
		// With no periods, the tabs are hidden and no mediator is attached.
		if (periods.isNotEmpty()) {
			binding.tabLayout.visibility = View.VISIBLE
			setupTabLayout(plansMap, periods)
			applyTabMargins()
		} else {
			binding.tabLayout.visibility = View.GONE
		}
	}

	override fun onViewStateRestored(savedInstanceState: Bundle?) {
		super.onViewStateRestored(savedInstanceState)

		// The observer removes itself on its first onCreate callback, so setup runs once. No setup
		// happens when there is no parent fragment.
		activity?.lifecycle?.addObserver(
			object : DefaultLifecycleObserver {
				override fun onCreate(owner: LifecycleOwner) {
					owner.lifecycle.removeObserver(this)
					parentFragment?.let { v ->
						val viewModel: AuthViewModel =
							ViewModelProvider(v).get(AuthViewModel::class.java)

						val plansMap = viewModel.groupByPeriod(viewModel.repository.plans())
						val items = plansMap.values.toList()

						// Swiping is disabled when there is only one plan group.
						binding.pager.isUserInputEnabled = items.size > 1
						binding.pager.setAdapter(
							PlanPagerAdapter(
								items,
								object : PlanPagerAdapter.OnPlanSelectedListener {
									override fun onPlanSelected(uiState: SubscriptionUiState) {
										viewModel.selectPlan(uiState)
									}
								}
							)
						)
						binding.pager.registerOnPageChangeCallback(
							object : ViewPager2.OnPageChangeCallback() {
								override fun onPageSelected(position: Int) {
									val state = items[position][0]

									binding.planNameView.text = state.data?.planHeading

									bindTitleView(state)
									bindSubtitleView(state)

									scheduleHeightAdjust(position)
								}
							}
						)


						// Runs after setAdapter because the mediator needs the pager's adapter
						// when it attaches.
						updatePlans(plansMap)
					}
				}
			}
		)
	}

	companion object {

		@JvmStatic
		fun create(): Fragment {
			return SubscribeFrV3()
		}
	}
}
