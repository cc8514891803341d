/*
 * Hosts a full-screen WebView drawing page and connects it to the camera, a file picker and shared
 * image storage. File inputs in the page open a dialog that leads to the picker or the camera, and
 * each result is sent once through the stored filePathCallback, which is then cleared. Downloads
 * go through onDownloadStart, which keeps the URL and mimetype in fields so saveImage can resume
 * after a permission prompt. PNG data URLs are decoded directly, while blob URLs are read by
 * injected JavaScript and come back through JsBridge into the same path. saveBitmap writes the PNG
 * into MediaStore and returns its Uri.
 */
package com.welmeren.presentation.artpad

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import android.util.Base64
import com.bfbs.player.R
import com.welmeren.common.SSApplication

import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

import di.DependencyProvider

import feature.ArtPadComponent
import feature.ArtPadViewModel

import base.BaseActivity

class ArtPadActivity : BaseActivity() {

    /**
     * Exposed to the page as AndroidCallbacks, and the injected blob script calls it with a data
     * URL. JavascriptInterface methods are not called on the main thread, so the work is posted
     * with runOnUiThread. The mimetype passed on is the endpoint field, which onDownloadStart
     * fills with the download's mimetype.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun getBase64FromBlobData(base64Data: String?) =
            runOnUiThread { handleDownload(base64Data, endpoint) }
    }

    companion object {
        /**
         * Starts the screen with the page address under the ENDPOINT extra, which onCreate loads;
         * a missing extra loads an empty string.
         */
        @JvmStatic
        fun launch(context: Context, endpoint: String) {
            context.startActivity(
                Intent(context, ArtPadActivity::class.java).putExtra("ENDPOINT", endpoint)
            )
        }
    }


    private var component: ArtPadComponent? = null

    /**
     * Builds the feature component on top of the application component and injects this activity,
     * then gets the view model through DependencyProvider; that view model supplies every
     * localized message shown here.
     */
    override fun inject() {
        component = DaggerArtPadComponent.builder()
            .appComponent(SSApplication.getAppComponent(this))
            .build()
            .also { it?.inject(this) }

        viewModel = DependencyProvider.getViewModel(ArtPadViewModel::class.java, component, this)
    }

    /**
     * This screen ignores the loading state from the base class.
     */
    override fun onLoadingChanged(loading: Boolean) = Unit
    private var viewModel: ArtPadViewModel? = null

    private var webView: WebView? = null
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    /**
     * Although named endpoint, this holds the mimetype of the last download once onDownloadStart
     * runs, and both JsBridge and saveImage read it as the format to check.
     */
    private var endpoint: String? = null
    /**
     * Kept so that saveImage can retry the download after the permission prompt returns.
     */
    private var downloadUrl: String? = null
    /**
     * Storage permissions needed for downloads before Android Q; the file chooser adds CAMERA to
     * them.
     */
    private var permissions: Array<String> = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    /**
     * Both launchers are registered as properties because registerForActivityResult must be called
     * before the activity reaches STARTED.
     */
    private val fileChooserLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleFileChooserResult(it)
    }
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        handleCameraResult(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        webView = WebView(this)
        setContentView(webView)

        webView?.apply {
            // The page itself and the injected blob-reading script both need JavaScript.
            settings.javaScriptEnabled = true
            webChromeClient = object : WebChromeClient() {
                override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?
                ): Boolean {
                    // Stored so the launcher results can answer the page later; each result
                    // handler clears it after replying.
                    this@ArtPadActivity.filePathCallback = filePathCallback
                    // This is true only when nothing needed requesting. Otherwise a prompt is
                    // shown and the page gets an empty answer at once, so the user has to open the
                    // chooser again after granting.
                    val areGranted = requestPermissionsIfNeeded(
                        permissions.plus(Manifest.permission.CAMERA)
                    )
                    if (areGranted) {
                        AlertDialog.Builder(this@ArtPadActivity)
                            .setView(R.layout.file_uploader_dialog)
                            .setCancelable(true)
                            .setOnDismissListener {
                                // Dismissing the dialog without a choice answers the page with no
                                // files, so the page's file input is not left waiting.
                                filePathCallback?.onReceiveValue(arrayOf())
                            }
                            .create().run {
                                show()
                                findViewById<AppCompatButton>(R.id.chooseFile)?.apply {
                                    text = viewModel?.getAppStrings()?.getString(R.string.photoLibrary)
                                    setOnClickListener {
                                        // The dismiss listener is removed first, so dismissing
                                        // does not send an empty result while the picker has yet
                                        // to answer.
                                        setOnDismissListener(null)
                                        dismiss()
                                        Intent(Intent.ACTION_GET_CONTENT).run {
                                            addCategory(Intent.CATEGORY_OPENABLE)
                                            type = "*/*"
                                            fileChooserLauncher.launch(
                                                Intent.createChooser(this, "File Browser")
                                            )
                                        }
                                    }
                                }
                                findViewById<AppCompatButton>(R.id.takePhoto)?.apply {
                                    text = viewModel?.getAppStrings()?.getString(R.string.takePhoto)
                                    setOnClickListener {
                                        setOnDismissListener(null)
                                        dismiss()
                                        // With no output Uri given, the camera app returns only a
                                        // small thumbnail Bitmap in the data extra, which
                                        // handleCameraResult saves.
                                        cameraLauncher.launch(Intent(MediaStore.ACTION_IMAGE_CAPTURE))
                                    }
                                }
                            }
                    } else {
                        filePathCallback?.onReceiveValue(arrayOf())
                    }
                    // Returning true tells WebView that this activity has taken the request and
                    // will invoke filePathCallback itself.
                    return true
                }
            }

            // Page downloads, including blob and data URLs, go to onDownloadStart.
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength)
            }

            // This name must match AndroidCallbacks in the script built by processImageUrl.
            addJavascriptInterface(JsBridge(), "AndroidCallbacks")
            loadUrl(intent?.getStringExtra("ENDPOINT").orEmpty())
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 1001 is the request code that requestPermissionsIfNeeded uses.
        if (requestCode == 1001) {
            val allGranted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }
            if (!allGranted) return
            val isCameraEnabled =
                permissions.contains(Manifest.permission.CAMERA)
            val isReadStorageEnabled =
                permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
            val isWriteStorageEnabled =
                permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The pending download resumes only for a request that lists both storage permissions
            // and not CAMERA. Example: granting READ and WRITE after a pre-Q download calls
            // saveImage, but granting CAMERA plus storage from the chooser does nothing further.
            if (!isCameraEnabled && isReadStorageEnabled && isWriteStorageEnabled)
                saveImage()
        }
    }


    private fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
        // Both values are stored so saveImage can run later from onRequestPermissionsResult.
        downloadUrl = url
        endpoint = mimetype
        // Before Q the image goes to a public directory and needs the storage permissions; from Q
        // on it goes through MediaStore without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            val isGranted = requestPermissionsIfNeeded(permissions)
            if (isGranted) {
                saveImage()
            }
        } else {
            saveImage()
        }
    }

    /**
     * Reads the pending download fields; if nothing is stored, handleDownload sees a null mimetype
     * and shows the format error.
     */
    private fun saveImage() = handleDownload(downloadUrl, endpoint)

    private fun handleCameraResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            // The typed getParcelable overload exists only from Android 13, so older versions use
            // the untyped one.
            val bitmap =
                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    result.data?.extras?.getParcelable("data", Bitmap::class.java)
                else result.data?.extras?.getParcelable<Bitmap>("data"))
            // On success the Uri is sent and the method returns early. If the callback is already
            // null, the let body does not run, and the code falls through to the empty reply,
            // which then does nothing.
            bitmap?.let {
                saveBitmap(bitmap)?.let { uri ->
                    filePathCallback?.onReceiveValue(arrayOf(uri))?.let {
                        filePathCallback = null
                        return
                    }
                }
            }
            filePathCallback?.onReceiveValue(arrayOf())
        } else {
            filePathCallback?.onReceiveValue(arrayOf())
        }
        filePathCallback = null
    }

    /**
     * Only the single data Uri is read. The page gets that Uri or an empty array, and the callback
     * is cleared so a later result cannot reach an old request.
     */
    private fun handleFileChooserResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                filePathCallback?.onReceiveValue(arrayOf(uri))
            } else {
                filePathCallback?.onReceiveValue(arrayOf())
            }
        } else {
            filePathCallback?.onReceiveValue(arrayOf())
        }
        filePathCallback = null
    }

    /**
     * Asks only for permissions not yet granted and reports whether all of them were already held.
     * A false result means a prompt is pending, and its answer arrives in
     * onRequestPermissionsResult.
     */
    private fun requestPermissionsIfNeeded(permissions: Array<String>): Boolean {
        val permissionsToNeed = permissions.filter {
            ContextCompat.checkSelfPermission(
                this,
                it
            ) != PackageManager.PERMISSION_GRANTED
        }
        return if (permissionsToNeed.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, permissionsToNeed.toTypedArray(), 1001)
            false
        } else {
            true
        }
    }

    /**
     * Only the exact mimetype image/png is accepted. Anything else, null included, is thrown and
     * caught here, so the user sees the invalid-format message.
     */
    private fun handleDownload(url: String?, mimetype: String?) {
        try {
            val isValidFormat = mimetype == "image/png"
            if (!isValidFormat) throw Exception("The image format is not compatible.")
            processImageUrl(url)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(
                this,
                viewModel?.getAppStrings()?.getString(R.string.imageInvalidFormat),
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun processImageUrl(url: String?) {
        // For a data URL the fixed prefix up to the comma is removed, so only the payload reaches
        // Base64.decode. URLs that are neither data nor blob are ignored without any message.
        if (url?.startsWith("data:image/png;base64") == true) {
            val base64 = url.replace("data:image/png;base64,", "")
            try {
                val decodedBase64 = Base64.decode(base64, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(decodedBase64, 0, decodedBase64.size)
                saveBitmap(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    this,
                    viewModel?.getAppStrings()?.getString(R.string.imageDownloadError),
                    Toast.LENGTH_LONG
                ).show()
            }
        } else if (url?.startsWith("blob") == true) {
            // Reads the blob in the page and hands it back as a data URL through the JS bridge
            webView?.loadUrl(
                "javascript: var xhr = new XMLHttpRequest();" +
                        "xhr.open('GET', '" + url + "', true);" +
                        "xhr.setRequestHeader('Content-type','image/png');" +
                        "xhr.responseType = 'blob';" +
                        "xhr.onload = function(e) {" +
                        "    if (this.status == 200) {" +
                        "        var blobImage = this.response;" +
                        "        var reader = new FileReader();" +
                        "        reader.readAsDataURL(blobImage);" +
                        "        reader.onloadend = function() {" +
                        "            base64data = reader.result;" +
                        "            AndroidCallbacks.getBase64FromBlobData(base64data);" +
                        "        }" +
                        "    }" +
                        "};" +
                        "xhr.send();"
            )
        }
    }

    /**
     * Both storage paths use these columns; DATE_ADDED is in seconds, so the millisecond clock is
     * divided by 1000.
     */
    private fun ContentValues.putImageHeaders() {
        put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
        put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000)
    }

    /**
     * Returns the MediaStore Uri of the saved PNG, or null when the insert yields nothing or any
     * step throws. The camera path passes this Uri to the page, and the download path ignores it.
     */
    private fun saveBitmap(bitmap: Bitmap): Uri? = try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues().apply {
                putImageHeaders()
                put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
                put(
                    MediaStore.MediaColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/${getString(R.string.app_name)}"
                )
                // While IS_PENDING is set, other apps cannot see the new entry; it stays hidden
                // until the bytes are written and the flag is cleared below.
                put(MediaStore.MediaColumns.IS_PENDING, true)
            }
            // If insert returns null, writing is skipped and null is returned with no message.
            this.contentResolver?.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?.also {
                    writeBitmapAsPng(bitmap, this.contentResolver?.openOutputStream(it))
                    values.put(MediaStore.MediaColumns.IS_PENDING, false)
                    this.contentResolver?.update(it, values, null, null)
                }
        } else {
            // The pre-Q path writes straight to external storage, in a folder named after the app,
            // and then registers the absolute path with MediaStore through the DATA column.
            val directory = File(
                "${Environment.getExternalStorageDirectory().path}" +
                        "/${getString(R.string.app_name)}"
            ).apply {
                if (!exists()) this.mkdirs()
            }
            val filename = "${System.currentTimeMillis()}.png"
            val file = File(directory, filename).also {
                writeBitmapAsPng(bitmap, FileOutputStream(it))
            }

            val values = ContentValues().apply {
                putImageHeaders()
                put(MediaStore.MediaColumns.DATA, file.absolutePath)
            }
            this.contentResolver?.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
        }

    } catch (e: Exception) {
        // Any failure ends here, including one rethrown by writeBitmapAsPng, with the save-error
        // message and a null result.
        e.printStackTrace()
        Toast.makeText(
            this,
            viewModel?.getAppStrings()?.getString(R.string.imageSaveError),
            Toast.LENGTH_LONG
        ).show()
        null
    }

    /**
     * A null stream is skipped without a message. PNG is lossless, so the quality argument has no
     * effect. The stream is always closed, and a compression error is shown and then rethrown so
     * that saveBitmap fails too.
     */
    private fun writeBitmapAsPng(bitmap: Bitmap, stream: OutputStream?) {
        if (stream != null) {
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(
                    this,
                    viewModel?.getAppStrings()?.getString(R.string.imageSaveError),
                    Toast.LENGTH_LONG
                ).show()
                throw e
            } finally {
                stream.close()
            }
        }
    }
}
