/*
 * Shows a paged list of referred users under a title and column headers, and turns view-model
 * error messages into a blocking dialog. Setup waits on the host activity's lifecycle: a one-shot
 * observer injects dependencies, fills the header text, wires a PagedListAdapter into the
 * RecyclerView and subscribes to the view model's referral list and error message. The view model
 * is fetched lazily through the activity component, so neither is touched before that observer
 * runs.
 */
package com.welmeren.presentation.settings.referrals

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bfbs.player.R
import com.welmeren.common.data.models.saasquatch.SaaSquatchReferralsUser

import c7.NavigationHelper
import c7.ViewModelFactory

import app.helpers.StringResources as AppStrings

import app.di.ComponentLookup
import injection.DependencyProvider

import m8.FragmentReferUserListBinding
import m8.ItemReferUserBinding

import o9.ActivityComponent
import o9.ReferralsViewModel

import javax.inject.Inject

class ReferUserListFragment : Fragment() {

    /**
     * Resolved from the host activity on first use, and the first use is inside the lifecycle
     * observer, so the fragment must be attached to an activity by then.
     */
    private val component: ActivityComponent by lazy {
        ComponentLookup.lookup(activity, ActivityComponent::class.java)
    }

    /**
     * Nullable: when the provider yields null, the list and error observers below are never
     * registered and the screen shows only its headers.
     */
    private val referralsViewModel: ReferralsViewModel? by lazy {
        DependencyProvider.getViewModel(ReferralsViewModel::class.java, component, this)
    }

    /**
     * Injected fields are filled only by component.inject in the observer's onCreate; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var navigationHelper: NavigationHelper

    @Inject
    lateinit var resourceProvider: AppStrings

    /**
     * Assigned in onCreateView each time a view is inflated, so it refers to the most recently
     * inflated layout.
     */
    lateinit var binding: FragmentReferUserListBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReferUserListBinding.inflate(
            inflater, container, false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A newly added observer is brought up to the owner's current state, so onCreate fires
        // right away if the activity is already created, or later once it is. Removing the
        // observer first keeps this body to one run per registration.
        this.activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                owner.lifecycle.removeObserver(this)
                component.inject(this@ReferUserListFragment)

                binding.title.text = resourceProvider.getString(R.string.referAFriendListScreenTitle)
                binding.headerTitle.text = resourceProvider.getString(R.string.referAFriendListHeaderTitle)
                binding.headerStatus.text = resourceProvider.getString(R.string.referAFriendListHeaderStatus)

                // Both checks use equals, so an entry whose fields change is matched as a removed
                // item plus an inserted one rather than as an in-place update.
                val referralUserDiffUtil =
                    object : DiffUtil.ItemCallback<SaaSquatchReferralsUser>() {
                        override fun areItemsTheSame(
                            oldItem: SaaSquatchReferralsUser,
                            newItem: SaaSquatchReferralsUser
                        ): Boolean = oldItem == newItem

                        override fun areContentsTheSame(
                            oldItem: SaaSquatchReferralsUser,
                            newItem: SaaSquatchReferralsUser
                        ): Boolean = oldItem == newItem
                    }


                val pagedListAdapter = object : PagedListAdapter<SaaSquatchReferralsUser, ReferralViewHolder>(
                    referralUserDiffUtil
                ) {
                    // With placeholders enabled, getItem returns null for positions not loaded
                    // yet. INVISIBLE, unlike GONE, keeps the text views' space in the layout while
                    // the placeholder is shown.
                    override fun onBindViewHolder(holder: ReferralViewHolder, position: Int) {
                        // Items not loaded yet show the placeholder instead of the user's details
                        getItem(position)?.let {
                            holder.binding.firstName.visibility = View.VISIBLE
                            holder.binding.signUpAt.visibility = View.VISIBLE
                            holder.binding.firstName.text = getItem(position)?.firstName
                            holder.binding.signUpAt.text = getItem(position)?.signUpAt
                            holder.binding.placeholder.visibility = View.GONE
                        } ?: run {
                            holder.binding.firstName.visibility = View.INVISIBLE
                            holder.binding.signUpAt.visibility = View.INVISIBLE
                            holder.binding.placeholder.visibility = View.VISIBLE
                        }
                    }

                    override fun onCreateViewHolder(
                        parent: ViewGroup,
                        viewType: Int
                    ): ReferralViewHolder {
                        // Uses the fragment's layoutInflater and passes false because RecyclerView
                        // attaches the row itself.
                        val binding = ItemReferUserBinding.inflate(
                            layoutInflater,
                            parent,
                            false
                        )
                        return ReferralViewHolder(binding)
                    }
                }

                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter = pagedListAdapter

                // Tied to viewLifecycleOwner so the subscription ends when the view is destroyed;
                // each new PagedList is diffed against the current one with the callback above.
                referralsViewModel?.referralUsers?.observe(viewLifecycleOwner) {
                    pagedListAdapter.submitList(it)
                }

                // The dialog cannot be dismissed by back or an outside touch, and OK pops the back
                // stack, leaving this screen. Each emitted message opens its own dialog.
                referralsViewModel?.errorMessage?.observe(viewLifecycleOwner) { errorMessage ->
                    AlertDialog.Builder(requireContext())
                        .setMessage(errorMessage)
                        .setCancelable(false)
                        .setPositiveButton(
                            resourceProvider.getString(R.string.dialog_ok_text)
                        ) { _, _ ->
                            parentFragmentManager.popBackStack()
                        }
                        .show()
                }
            }
        })
    }

    /**
     * Keeps the row binding so onBindViewHolder can reach the row's views directly.
     */
    class ReferralViewHolder(val binding: ItemReferUserBinding): RecyclerView.ViewHolder(binding.root)
}
