/*
 * Four dialogs for consent, permissions and feedback. The two privacy dialogs make themselves
 * non-cancelable in initData and pass button presses to callbacks set through their setters.
 * PermissionDeniedDialog sends the user to this app's system settings page. FeedbackDialog is a
 * plain Dialog that only checks its input. The first three extend BaseBindingDialogFragment and
 * name their binding's three-argument inflate as bindingInflater.
 */
package com.ixvomex.enjoy.step

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.EditText

class PrivacyPolicyDialog : BaseBindingDialogFragment<DialogPrivacyPolicyBinding>() {
    override val bindingInflater = DialogPrivacyPolicyBinding::inflate
    /**
     * Both listeners stay null until set; with no listener, agree still dismisses and reject does
     * nothing.
     */
    private var onAgree: DialogInterface.OnClickListener? = null
    private var onReject: DialogInterface.OnClickListener? = null
    fun setOnAgreeListener(listener: DialogInterface.OnClickListener) { onAgree = listener }
    fun setOnRejectListener(listener: DialogInterface.OnClickListener) { onReject = listener }

    // Runs after the base's onStart made the dialog cancelable again.
    override fun initData() { isCancelable = false }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.agreeButton.setOnClickListener {
            // The listener runs before dismiss, so the dialog it is handed is still showing.
            onAgree?.onClick(requireDialog(), DialogInterface.BUTTON_POSITIVE)
            dismiss()
        }
        // Reject does not dismiss: the dialog stays up and the listener decides what follows.
        binding.rejectButton.setOnClickListener { onReject?.onClick(requireDialog(), DialogInterface.BUTTON_NEGATIVE) }
    }
}

class PrivacyRetainDialog : BaseBindingDialogFragment<DialogPrivacyRetainBinding>() {
    companion object { @JvmStatic fun newInstance() = PrivacyRetainDialog() }
    override val bindingInflater = DialogPrivacyRetainBinding::inflate
    /**
     * The defaults do nothing, so with no callback set a press still just closes the dialog.
     */
    private var onAgree: (PrivacyRetainDialog) -> Unit = {}
    private var onExit: (PrivacyRetainDialog) -> Unit = {}
    fun setOnAgree(block: (PrivacyRetainDialog) -> Unit) { onAgree = block }
    fun setOnExit(block: (PrivacyRetainDialog) -> Unit) { onExit = block }

    override fun initData() { isCancelable = false }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.agreeButton.setOnClickListener { dismiss(); onAgree(this) }
        binding.exitButton.setOnClickListener { dismiss(); onExit(this) }
    }
}

class PermissionDeniedDialog : BaseBindingDialogFragment<DialogPermissionDeniedBinding>() {
    companion object { fun newInstance() = PermissionDeniedDialog() }
    override val bindingInflater = DialogPermissionDeniedBinding::inflate

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.settingsButton.setOnClickListener {
            // Opens the system details page for this app's package, where the user can grant the
            // denied permission by hand.
            startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", requireContext().packageName, null)))
            dismiss()
        }
        binding.cancelButton.setOnClickListener { dismiss() }
    }
}

class FeedbackDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_feedback)
        findViewById<View>(R.id.submit_button)!!.setOnClickListener {
            // Whitespace-only input counts as blank; in that case the dialog stays open and shows
            // a prompt.
            if (findViewById<EditText>(R.id.feedback_input)!!.text.isBlank()) {
                ToastUtils.show(context, "Please enter your feedback")
            } else {
                ToastUtils.show(context, "Thank you for your feedback")
                dismiss()
            }
        }
    }
}
