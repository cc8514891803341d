/*
 * Hosts a WebViewFragment in a full-screen activity, taking its endpoint, toolbar title, CMP flag
 * and an optional string map from intent extras. The static start helpers write the extras under
 * the same keys that onCreate reads. A new intent to a running instance only passes the new
 * endpoint and flag to the fragment already created. The activity also builds a Dagger component
 * from the application component and exposes it through ComponentHolder.
 */
package com.welmeren.presentation.webview

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.cards.BaseActivity
import com.bfbs.player.R
import com.welmeren.common.SSApplication
import components.WebViewActivityComponent
import app.di.ComponentLookup

class WebViewActivity : BaseActivity(), ComponentLookup.ComponentHolder {
    /**
     * Kept so onNewIntent can update the existing fragment instead of replacing it.
     */
    private var fragment: WebViewFragment? = null
    private lateinit var webViewActivityComponent: WebViewActivityComponent
    /**
     * Recomputed on each read: null when the intent has no "ARTICLE_MAP" extra, otherwise the
     * serialized map cast without type checks.
     */
    private val articleMap: HashMap<String, String?>?
        get() {
            val hasArticleMap =
                intent != null && intent.hasExtra("ARTICLE_MAP")
            var articleMap: HashMap<String, String?>? = null
            if (hasArticleMap) {
                // API 33 and later use the typed getSerializableExtra overload; older versions use
                // the untyped one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    articleMap = intent?.getSerializableExtra("ARTICLE_MAP", HashMap::class.java) as HashMap<String, String?>
                } else {
                    articleMap = intent?.getSerializableExtra("ARTICLE_MAP") as HashMap<String, String?>
                }
            }
            return articleMap
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent?.getStringExtra("TOOLBAR_TITLE") ?: ""
        setContentView(R.layout.activity_webview)
        // Missing extras fall back to an empty endpoint and a false CMP flag.
        val endPoint = intent?.getStringExtra("ENDPOINT") ?: ""
        val cmpIntent = intent?.getBooleanExtra("CMP_PARAMS", false) ?: false
        val articleMap = articleMap
        val fragment = WebViewFragment.newInstance(endPoint, cmpIntent, articleMap)
        // Pops the top back-stack entry before the replace, so only the new fragment fills the
        // container.
        supportFragmentManager.popBackStackImmediate()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment, null).commit()
        this.fragment = fragment
    }

    /**
     * Only the endpoint and CMP flag are passed on; the toolbar title and article map from the new
     * intent are not read.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val endPoint = intent?.getStringExtra("ENDPOINT") ?: ""
        val cmpIntent = intent?.getBooleanExtra("CMP_PARAMS", false) ?: false
        fragment?.updateEndpoint(endPoint, cmpIntent)
    }

    override fun injectDependencies() {
        // The component must be built here before getComponent is called, because reading the
        // lateinit field earlier throws.
        webViewActivityComponent = DaggerWebViewActivityComponent.builder()
            .appComponent(SSApplication.getAppComponent(this))
            .build()
        webViewActivityComponent.inject(this)
    }

    override fun getComponent(): WebViewActivityComponent = webViewActivityComponent

    companion object {
        @JvmStatic
        fun start(context: Context, endpoint: String, toolbarTitle: String, addCmpParams: Boolean) {
            context.startActivity(
                Intent(context, WebViewActivity::class.java).putExtra("ENDPOINT", endpoint)
                    .putExtra("TOOLBAR_TITLE", toolbarTitle)
                    .putExtra("CMP_PARAMS", addCmpParams)
            )
        }

        @JvmStatic
        fun startWithArticleMap(
            context: Context,
            endpoint: String,
            toolbarTitle: String,
            addCmpParams: Boolean,
            articleMap: HashMap<String, String>?
        ) {
            val intent = Intent(context, WebViewActivity::class.java).putExtra("ENDPOINT", endpoint)
                .putExtra("TOOLBAR_TITLE", toolbarTitle)
                .putExtra("CMP_PARAMS", addCmpParams)
            // A null map leaves out the extra entirely, so articleMap reads back as null.
            if (articleMap != null) {
                intent.putExtra("ARTICLE_MAP", articleMap)
            }
            context.startActivity(intent)
        }
    }
}
