/*
 * Shows a menu list inside a child container and handles back presses for it. newInstance puts the
 * title in the arguments, and the same title is passed to MenuListFragment. All setup waits for
 * the activity's onCreate, through an observer that runs once. If the activity is already created,
 * adding the observer triggers onCreate straight away.
 */
package app.epg.schedule

import com.welmeren.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
class MenuContainerFragment : Fragment() {

    companion object {
        @JvmStatic
        fun newInstance(title: String?) = MenuContainerFragment().apply {
            arguments = Bundle().apply {
                putString(MenuListFragment.MENU_ITEM_TITLE, title)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_menu_container, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.lifecycle?.let { lifecycle ->

            lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    // Removing the observer first means the callback and child transaction are set
                    // up only once.
                    owner.lifecycle.removeObserver(this)
                    val title = arguments?.getString(MenuListFragment.MENU_ITEM_TITLE, "")

                    // Tying the callback to viewLifecycleOwner removes it when this fragment's
                    // view is destroyed.
                    activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, MenuBackCallback(this@MenuContainerFragment))

                    // Not added to the back stack, so MenuBackCallback never pops this first list.
                    childFragmentManager.beginTransaction()
                        .replace(R.id.menu_container_main, MenuListFragment.Companion.newInstance(title), "")
                        .commit()
                }
            })
        }

    }
}
