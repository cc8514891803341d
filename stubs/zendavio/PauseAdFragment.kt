// Stand-in for the ZendaVio pause-ad web view, which no registry serves here: it is added to the
// activity and shows nothing.
package zendavio

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class PauseAdFragment : Fragment() {

    companion object {
        fun newInstance(activity: FragmentActivity, url: String?): Fragment {
            val fragment = PauseAdFragment()
            activity.supportFragmentManager.beginTransaction().add(fragment, url).commit()
            return fragment
        }
    }
}
