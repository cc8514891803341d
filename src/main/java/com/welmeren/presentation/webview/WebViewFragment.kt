/*
 * Shows one web page in a web view that sits inside the toolbar layout. The page address and a
 * flag travel in the fragment's arguments, which newInstance sets; onCreateView reads them to load
 * the first page, and updateEndpoint rewrites them before it loads another page, so the arguments
 * hold the page asked for last. The binding exists only between onCreateView and onDestroyView.
 */
package com.welmeren.presentation.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.databinding.ToolbarWebBinding

/**
 * Shows one web page under a toolbar.
 */
class WebViewFragment : Fragment() {

    private var binding: ToolbarWebBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = ToolbarWebBinding.inflateAttached(inflater, container, false)
        // Kept so that updateEndpoint can reach the web view after creation.
        this.binding = binding
        binding.webView.settings.javaScriptEnabled = true
        // A missing address becomes an empty string instead of failing here.
        load(requireArguments().getString(ENDPOINT) ?: "", requireArguments().getBoolean(CMP_PARAMS))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old views; a later load then does nothing because of
        // the safe calls.
        binding = null
    }

    /** Loads another page in the same view. */
    fun updateEndpoint(endpoint: String, cmp: Boolean) {
        // Written back so that a recreated view reloads this page and not the first one.
        requireArguments().putString(ENDPOINT, endpoint)
        requireArguments().putBoolean(CMP_PARAMS, cmp)
        load(endpoint, cmp)
    }

    // The consent platform is a stand-in that is never asked, so the CMP flag adds nothing.
    private fun load(endpoint: String, cmp: Boolean) {
        binding?.webView?.loadUrl(endpoint)
    }

    companion object {
        private const val ENDPOINT = "ENDPOINT"
        private const val CMP_PARAMS = "CMP_PARAMS"
        private const val ARTICLE_MAP = "ARTICLE_MAP"

        @JvmStatic
        fun newInstance(endpoint: String, cmp: Boolean, articleMap: HashMap<String, String?>?): WebViewFragment =
            WebViewFragment().apply {
                arguments = Bundle().apply {
                    putString(ENDPOINT, endpoint)
                    putBoolean(CMP_PARAMS, cmp)
                    putSerializable(ARTICLE_MAP, articleMap)
                }
            }
    }
}
