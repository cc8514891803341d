/*
 * Hosts a child back stack for the overflow menu section. The `OverflowItemsFragment` grid is
 * added first as the base child. `openSection` then pushes a `DownloadsFragment` tagged
 * `"downloads"` over it. Back presses are caught so that this child stack is popped before the
 * activity handles Back. `refreshDownloads` and `setNavigationVisible` forward calls to the
 * downloads child and to `MainActivity`, which `OverflowItemsFragment` reaches through the
 * `DownloadsListener` interface.
 */
package com.welmeren.presentation.sections

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bfbs.player.R
import com.welmeren.presentation.main.MainActivity
import app.base.BaseFragment
import downloads.DownloadsFragment

class OverflowFragment : BaseFragment(), DownloadsFragment.DownloadsListener {

    /**
     * Returns quietly when no downloads screen has been opened. The cast relies on `"downloads"`
     * being the tag that `openSection` uses.
     */
    override fun refreshDownloads() {
        val overflowItemsFragment =
            childFragmentManager.findFragmentByTag("downloads")
                ?: return

        (overflowItemsFragment as DownloadsFragment).refresh()
    }

    override fun setNavigationVisible(visible: Boolean) {
        if (activity is MainActivity) {
            (activity as MainActivity).setNavigationVisible(visible)
        }
    }

    override fun openSection(tag: String?) {
        // The four animations are enter, exit, pop-enter and pop-exit, so going back slides the
        // opposite way. The empty back-stack name makes each push something Back can pop.
        childFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.enter_from_right,
            R.anim.exit_to_left,
            R.anim.enter_from_left,
            R.anim.exit_to_right
        ).replace(R.id.sectionFragmentContainer, DownloadsFragment.newInstance(tag), "downloads")
            .addToBackStack("")
            .commit()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.overflow_section_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The set-up waits for the activity's `ON_CREATE`. A newly added observer is still brought
        // up to the activity's current state, so this also runs if the activity is already
        // created.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                val title = arguments?.getString(MENU_ITEM_TITLE_KEY, "")

                // Tied to `viewLifecycleOwner`, so the dispatcher drops the callback when this
                // view is destroyed.
                activity?.onBackPressedDispatcher?.addCallback(
                    viewLifecycleOwner,
                    object : OnBackPressedCallback(true) {
                        override fun handleOnBackPressed() {
                            // With two entries, Back pops to the first. With one, navigation is
                            // hidden and the grid shows again. With none, control passes on.
                            when {
                                childFragmentManager.backStackEntryCount > 1 -> {
                                    childFragmentManager.popBackStackImmediate()
                                }

                                childFragmentManager.backStackEntryCount > 0 -> {
                                    setNavigationVisible(false)
                                    childFragmentManager.popBackStackImmediate()
                                }

                                else -> {
                                    // Disabled before re-dispatching so the same press does not
                                    // loop back into this callback. It stays disabled afterwards.
                                    isEnabled = false
                                    activity?.onBackPressedDispatcher?.onBackPressed()
                                }
                            }
                        }
                    }
                )

                // Adds the grid only when there are no children, so children restored from saved
                // state are not duplicated.
                if (childFragmentManager.fragments.isEmpty()) {
                    childFragmentManager.beginTransaction().add(
                        R.id.sectionFragmentContainer,
                        OverflowItemsFragment.newInstance(title),
                        ""
                    ).commit()
                }
            }
        })
    }

    companion object {
        private const val MENU_ITEM_TITLE_KEY = "MENU_ITEM_TITLE"

        @JvmStatic
        fun newInstance(title: String?): OverflowFragment {
            return OverflowFragment().apply {
                arguments = Bundle().apply {
                    putString(MENU_ITEM_TITLE_KEY, title)
                }
            }
        }
    }
}
