package downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.welmeren.common.SSApplication
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The downloads of one video (its tag), or all of them, opened from the overflow menu and the
 * videos screen: each one's title over its status.
 */
class DownloadsFragment : Fragment() {

    private var list: LinearLayout? = null

    private var items: List<DownloadItem> = emptyList()

    private val disposables = CompositeDisposable()

    /**
     * The screens that host the downloads list and hear of its changes.
     */
    interface DownloadsListener {
        fun refreshDownloads() {}

        fun setNavigationVisible(visible: Boolean) {}

        fun openSection(tag: String?) {}

        fun onRefresh() {}

        fun updateActivityState(enabled: Boolean) {}

        fun showDownloads(videoId: String) {}
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        list = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        refresh()
        return list!!
    }

    override fun onDestroyView() {
        disposables.clear()
        list = null
        super.onDestroyView()
    }

    /**
     * Reloads the list.
     */
    fun refresh() {
        val context = context ?: return
        val tag = arguments?.getString("tag")
        disposables.clear()
        disposables.add(SSApplication.getAppComponent(context).downloadRepository().downloads
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { downloads ->
                items = downloads.filter { tag == null || it.metadata.id == tag }
                list?.removeAllViews()
                items.forEach { item ->
                    list?.addView(TextView(context).apply { text = "${item.metadata.title}\n${item.status}" })
                }
            })
    }

    /**
     * Whether the list has downloads to act on.
     */
    fun shouldShowMenu(): Boolean = items.isNotEmpty()

    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(tag: String? = null): DownloadsFragment {
            return DownloadsFragment().apply {
                arguments = Bundle().apply {
                    putString("tag", tag)
                }
            }
        }
    }
}
