/*
 * Shows the user's referral code and invited count, and lets them copy the code, share a referral
 * link, open the invited-user list, or read a message dialog that closes the screen. Setup runs in
 * a one-shot observer on the host activity's lifecycle. That observer builds a ReferralComponent,
 * injects resProvider, gets a NotificationChannelFactory from DependencyProvider, and then wires
 * LiveData observers and click listeners to the binding. Every observer uses viewLifecycleOwner,
 * so updates stop when the fragment's view is destroyed.
 */
package com.welmeren.presentation.settings.referrals

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bfbs.player.R
import com.welmeren.common.SSApplication
import app.helpers.StringResources as AppStrings
import javax.inject.Inject
import injection.DependencyProvider
import m8.FragmentReferCodeBinding
import o9.ActivityComponent
import o9.NotificationChannelFactory
import app.base.BaseFragment

class ReferCodeFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so it is valid only between view creation and view destruction.
     */
    lateinit var binding: FragmentReferCodeBinding

    /**
     * Filled only by the inject call inside the lifecycle observer; every read comes after that
     * call.
     */
    @Inject lateinit var resProvider: AppStrings

    /**
     * A separate component from the activity's own, built from the same application component.
     */
    lateinit var component: ActivityComponent

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentReferCodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // If the activity is already created, LifecycleRegistry sends onCreate to the new observer
        // at once during addObserver, so setup still runs when the view is created late.
        activity?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The observer removes itself first, so the setup runs once and the activity's
                // lifecycle keeps no reference to it.
                owner.lifecycle.removeObserver(this)
                component = ReferralComponent.builder()
                    .appComponent(SSApplication.getAppComponent(activity))
                    .build()
                component.inject(this@ReferCodeFragment)
                val factory = DependencyProvider.get(
                    NotificationChannelFactory::class.java,
                    component,
                    this@ReferCodeFragment
                ) as NotificationChannelFactory

                // The destructured (code) takes the first component of each emitted value, and
                // that value is shown in binding.j.
                factory.referralCode.observe(viewLifecycleOwner) { (code) ->
                    binding.j.setText(code)
                }
                factory.invitedCount.observe(viewLifecycleOwner) {
                    binding.g.text = it.toString()
                }

                binding.i.text = resProvider.getString(R.string.referAFriend)
                binding.h.text = resProvider.getString(R.string.referAFriendDescription)
                binding.k.text = resProvider.getString(R.string.referAFriendInvCode)
                binding.d.text = resProvider.getString(R.string.referAFriendCopyCode)
                binding.e.text = resProvider.getString(R.string.referAFriendShareLink)
                binding.f.text = resProvider.getString(R.string.referAFriendPeopleInvited)

                binding.d.setOnClickListener {
                    val clipboard =
                        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The clip copies whatever binding.j currently shows, which is the last code
                    // emitted, or the layout text if none has arrived yet.
                    val clip = ClipData.newPlainText("Example Referral Code", binding.j.text)
                    clipboard.setPrimaryClip(clip)

                    Toast.makeText(
                        requireContext(),
                        resProvider.getString(R.string.referAFriendCopiedClipboard),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                binding.e.setOnClickListener {
                    val link = factory.referralCode.value?.referralLink ?: return@setOnClickListener
                    val intent: Intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        requireContext().resources.getString(R.string.app_name)
                    )
                    // Sharing does nothing until referralCode has emitted a link.
                    intent.putExtra(
                        Intent.EXTRA_TEXT,
                        resProvider.getFormattedString(
                            R.string.referAFriendShareMessage,
                            link
                        )
                    )
                    // A chooser titled with the share label lets the user pick the app that sends
                    // the message.
                    startActivity(
                        Intent.createChooser(
                            intent, resProvider.getString(R.string.referAFriendShareLink)
                        )
                    )
                }

                // One listener serves both the people-invited label and the count. The four
                // animations cover entering, leaving and popping back, and addToBackStack lets
                // Back return to this code screen.
                val clickListener = View.OnClickListener {
                    parentFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.enter_from_right,
                            R.anim.exit_to_left,
                            R.anim.enter_from_left,
                            R.anim.exit_to_right
                        )
                        .replace(R.id.refer_fragment_container, ReferUserListFragment())
                        .addToBackStack("")
                        .commit()
                }
                binding.f.setOnClickListener(clickListener)
                binding.g.setOnClickListener(clickListener)

                // The dialog cannot be cancelled, so its only way out is OK, and OK finishes the
                // host activity. Any message therefore ends the referral screen.
                factory.dialogMessage.observe(viewLifecycleOwner) {
                    AlertDialog.Builder(requireContext())
                        .setMessage(it)
                        .setCancelable(false)
                        .setPositiveButton(resProvider.getString(R.string.dialog_ok_text)) { _, _ ->
                            activity?.finish()
                        }
                        .show()
                }
            }
        })
    }
}
