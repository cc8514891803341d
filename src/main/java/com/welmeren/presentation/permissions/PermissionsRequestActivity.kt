/*
 * Shows a screen that explains why a location or notification permission is needed, and then
 * always moves on to MainActivity. `launch` builds the intent: it copies the deep-link action and
 * data, stores the permission array and type, and starts a fresh task. `onCreate` picks the icon
 * and texts from the type and wires the two buttons. Accept calls `askForPermissions`, and the
 * system result arrives in `onRequestPermissionsResult`. That result, like Decline, is passed to
 * the presenter's permissions handler before `MainActivity` is started with this activity's
 * intent, so the deep link reaches it.
 */
package com.welmeren.presentation.permissions

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.bfbs.player.R
import com.welmeren.common.SSApplication
import com.welmeren.presentation.main.MainActivity
import storage.PermissionStore
import permissionrequest.PermissionsComponent
import permissionrequest.PermissionsPresenter
import utils.DeviceUtils
import di.DependencyProvider
import databinding.PermissionsRequestBinding
import app.cards.BaseActivity

class PermissionsRequestActivity : BaseActivity() {

    /**
     * Set only in `injectDependencies`; the button texts in `onCreate` are read through it.
     */
    private var presenter: PermissionsPresenter? = null
    private lateinit var binding: PermissionsRequestBinding

    private var component: PermissionsComponent? = null

    /**
     * Reads the type that `launch` stored. API 33 and later use the typed `getSerializableExtra`
     * overload; older releases use the untyped one, cast to the enum.
     */
    private val permissionType: PermissionType?
        get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(PERMISSION_TYPE_KEY, PermissionType::class.java)
        } else {
            intent.getSerializableExtra(PERMISSION_TYPE_KEY) as PermissionType
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = PermissionsRequestBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        supportActionBar?.hide()

        val permissions = intent.getStringArrayExtra(PERMISSIONS_KEY)

        var icon: Int
        var title: Int
        var description: Int

        // Any type other than `LOCATION`, which means `NOTIFICATION`, gets the notification icon
        // and texts.
        if (permissionType == PermissionType.LOCATION) {
            icon = R.drawable.ic_permission_location
            title = R.string.permission_request_location_title
            description = R.string.permission_request_location_description
        } else {
            icon = R.drawable.ic_permission_notification
            title = R.string.permission_request_notification_title
            description = R.string.permission_request_notification_description
        }

        binding.icon.setImageDrawable(ContextCompat.getDrawable(this, icon))
        // Texts come from the presenter's string provider. When `presenter` is null, the null-safe
        // chain hands null to the view.
        binding.title.text = presenter?.getAppStrings()?.getString(title)
        binding.description.text = presenter?.getAppStrings()?.getString(description)
        binding.accept.text = presenter?.getAppStrings()?.getString(R.string.permission_request_accept)
        binding.decline.text = presenter?.getAppStrings()?.getString(R.string.permission_request_decline)

        binding.accept.setOnClickListener { onAcceptClicked(permissions) }
        binding.decline.setOnClickListener { onDeclineClicked(permissions) }
    }

    private fun onAcceptClicked(permissions: Array<String>?) {
        askForPermissions(permissions)
    }

    private fun onDeclineClicked(permissions: Array<String>?) {
        // Declining still passes the requested permissions to the handler. It then forwards this
        // intent, so its action, data and `"deep_link"` extra carry on to `MainActivity`.
        presenter?.getPermissionsHandler()?.handlePermissions(permissions)
        MainActivity.start(this@PermissionsRequestActivity, intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        presenter?.getPermissionsHandler()?.handlePermissions(permissions)

        // After the handler has the results, a permanent denial calls `reset` on the
        // `PermissionStore` singleton.
        if (DeviceUtils.isPermanentlyDenied(this, permissions)) {
            PermissionStore.getInstance(applicationContext).reset()
        }

        // Reached whether or not anything was granted.
        MainActivity.start(this@PermissionsRequestActivity, intent)
    }

    override fun injectDependencies() {
        // Builds the component on top of the application component and injects this activity. It
        // then resolves the presenter through `DependencyProvider` and attaches the component to
        // it.
        component = DaggerPermissionsComponent
            .builder()
            .appComponent(SSApplication.getAppComponent(this))
            .build()
        component?.inject(this)

        presenter = DependencyProvider.provide<PermissionsPresenter>(
            PermissionsPresenter::class.java,
            component,
            this
        )
        presenter?.attach(component)
    }

    enum class PermissionType {
        LOCATION,
        NOTIFICATION
    }

    companion object {
        private val PERMISSIONS_KEY = "PERMISSIONS"
        private val PERMISSION_TYPE_KEY = "PERMISSION_TYPE"

        @JvmStatic
        fun launch(
            context: Context,
            dynamicDeepLinkIntent: Intent,
            permissions: Array<String>,
            permissionType: PermissionType
        ) {
            val intent = Intent(context, PermissionsRequestActivity::class.java)
            // Copies the caller's action and data so the later start of `MainActivity` sees the
            // original deep link. When data is present, it is also stored as a string under
            // `"deep_link"`.
            intent.setAction(dynamicDeepLinkIntent.getAction())
            intent.setData(dynamicDeepLinkIntent.getData())

            if (dynamicDeepLinkIntent.getData() != null) {
                intent.putExtra(
                    "deep_link",
                    dynamicDeepLinkIntent.getData().toString()
                )
            }

            intent.putExtra(PERMISSIONS_KEY, permissions)
            intent.putExtra(PERMISSION_TYPE_KEY, permissionType)
            // `CLEAR_TASK` together with `NEW_TASK` clears the existing task, so this screen
            // becomes its root and Back cannot return to the launcher activity.
            intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TASK
                        or Intent.FLAG_ACTIVITY_NEW_TASK
            )

            context.startActivity(intent)
        }
    }
}
