/*
 * Shows the step count and shortcuts to the water, BMI and life-tips screens, and runs the
 * step-permission flow. The binding is set in onCreateView, and every later callback reads it.
 * onViewCreated registers the permission launcher and the click handlers. A tap on the step panel
 * either requests permission through requestActivityRecognition or toasts the count. Each denial
 * moves PermissionPrefs' request state along 0, 1, 2. Once the state reaches 2, taps open
 * PermissionDeniedDialog instead of the system prompt. onResume and the EventBus subscribers keep
 * the shown count current.
 */
package com.ixvomex.enjoy.step

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.buildSpannedString
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
import androidx.core.text.scale
import com.elrivel.tool.app.App
import com.elrivel.tool.common.core.base.annotation.BindEventBus
import com.elrivel.tool.ui.tools.BmiClcActivity
import com.elrivel.tool.ui.tools.EightWaterActivity
import com.elrivel.tool.ui.tools.LifeTipsActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

@BindEventBus
class HomeFragment : BaseFragment() {

    private lateinit var binding: FragmentHomeBinding

    companion object {
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    private var permissionLauncher: ActivityResultLauncher<Array<String>>? = null

    /**
     * Each time the fragment returns to the foreground, it re-posts the granted event if the
     * permissions are held, so listeners catch up on a grant made outside this screen.
     */
    override fun onResume() {
        super.onResume()
        if (PermissionChecker.hasPermissions(
                App.getInstance(), *Permissions.group.permissions()
            )
        ) {
            EventBus.getDefault().post(StepPermissionGrantedEvent())
        }
        updateStepCount()
    }

    /**
     * Writes the count followed by the R.string.az suffix at 40% text size. For example, 1234
     * steps shows "1234" at full size with a smaller suffix after it.
     */
    override fun updateStepCount() {
        binding.stepCount.text = buildSpannedString {
            append(StepRepository.getInstance().getStepCount().toString())
            scale(0.4f) { append(getString(R.string.az)) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StatusBarHelper.applyStatusBar(this, true)
        // The launcher is registered while the view is being created, so it already exists by the
        // time requestActivityRecognition calls launch on it.
        permissionLauncher = registerForActivityResult(
            RequestMultiplePermissions(),
            ActivityResultCallback<Map<String, Boolean>> { granted ->
                if (granted == null) return@ActivityResultCallback
                requireActivity()
                binding.permissionCard.visibility = View.GONE
                // Grant path: listeners are told, and the request state is left as it is.
                if (PermissionUtils.areGranted(
                        context, Permissions.group.permissions()
                    )
                ) {
                    EventBus.getDefault().post(StepPermissionGrantedEvent())
                } else if (PermissionUtils.shouldShowRationale(
                        this@HomeFragment,
                        Permissions.group.permissions()
                    ) || PermissionPrefs.getRequestState() == 1
                ) {
                    PermissionPrefs.setRequestState(2)
                } else if (PermissionPrefs.getRequestState() == 0) {
                    PermissionPrefs.setRequestState(1)
                }
                // Runs after every non-null result, granted or not, to offer the separate
                // PermissionGroupAlt group.
                showPermissionCard()
            }
        )
        binding.waterEntry.setOnClickListener {
            activity?.startActivity(Intent(activity, EightWaterActivity::class.java))
        }
        binding.bmiEntry.setOnClickListener {
            activity?.startActivity(Intent(activity, BmiClcActivity::class.java))
        }
        binding.lifeTipsEntry.setOnClickListener {
            activity?.startActivity(Intent(activity, LifeTipsActivity::class.java))
        }
        binding.stepPanel.setOnClickListener {
            if (!PermissionChecker.hasPermissions(
                    App.getInstance(), *Permissions.group.permissions()
                )
            ) {
                requestActivityRecognition()
            } else {
                ToastHelper.show(getString(R.string.a1, StepRepository.getInstance().getStepCount().toString()))
            }
        }
        if (!PermissionPrefs.isTipShown()) {
            // Posting waits until the panel is laid out, so the tip can read a non-zero panel
            // height.
            binding.stepPanel.post { showTip() }
        }
    }

    /**
     * Does nothing below Android 10 (API 29) or when the permissions are already held. Below state
     * 2 it fills the card with the group's texts and launches the system request. At state 2 it
     * shows the denied dialog instead.
     */
    fun requestActivityRecognition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return
        }
        if (PermissionChecker.hasPermissions(
                App.getInstance(), *Permissions.group.permissions()
            )
        ) {
            return
        }
        if (PermissionPrefs.getRequestState() < 2) {
            val group = Permissions.group
            ViewUtils.setVisible(binding.permissionCard, true)
            binding.permissionTitle.text = group.title()
            binding.permissionDescription.text = group.description()
            permissionLauncher?.launch(group.permissions())
        } else {
            activity?.let {
                // The tag is the current time in milliseconds, so each dialog shown gets its own
                // tag.
                PermissionDeniedDialog.newInstance().show(it.supportFragmentManager, System.currentTimeMillis().toString())
            }
        }
    }

    /**
     * Returns early when the alternate group is already granted. Otherwise it shows the card and
     * asks with a rationale, and hides the card again whether the user grants or denies.
     */
    private fun showPermissionCard() {
        if (PermissionChecker.hasPermissions(
                App.getInstance(),
                *PermissionGroupAlt.group.permissions()
            )
        ) {
            return
        }
        binding.permissionTitle.text = PermissionGroupAlt.group.title()
        binding.permissionDescription.text = PermissionGroupAlt.group.description()
        ViewUtils.setVisible(binding.permissionCard, true)
        val rationaleTitle = PermissionGroupAlt.group.title() +
            StringCipher.decode(byteArrayOf(), byteArrayOf()) + PermissionGroupAlt.group.description()
        PermissionChecker.requestWithRationale(
            this, rationaleTitle, PermissionGroupAlt.group.label(),
            *PermissionGroupAlt.group.permissions(),
            onGranted = {
                ViewUtils.setVisible(binding.permissionCard, false)
            }, onDenied = {
                ViewUtils.setVisible(binding.permissionCard, false)
            })
    }

    /**
     * Places the tip below the step panel. It is raised by one eighth of the panel height, and the
     * highlight spans the whole panel. For a 160 px panel, that is an offset of -20 and a
     * highlight of 160.
     */
    private fun showTip() {
        val tip = layoutInflater.inflate(R.layout.lk, null, false)
        val tipView = TipPopup.Builder.with(context)
            .anchor(binding.stepPanel)
            .content(tip)
            .position(TipPopup.Anchor.BOTTOM)
            .shape(TipPopup.Shape.RECTANGULAR)
            .offset(0, -binding.stepPanel.height / 8)
            .highlightHeight(binding.stepPanel.height)
            .build()
        activity?.let {
            tipView.show(it.window.decorView as ViewGroup)
        }
        // Dismissing marks the tip as shown, so onViewCreated will not post it again.
        tip.findViewById<View>(R.id.s7).setOnClickListener {
            tipView.dismiss()
            PermissionPrefs.setTipShown(true)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentHomeBinding.inflate(
                inflater, container, false
            )
        return binding.root
    }

    @Subscribe
    fun onDateChangeEvent(event: DateChangeEvent) {
        updateStepCount()
    }

    @Subscribe
    fun onStepUpdateEvent(event: StepUpdateEvent) {
        binding.stepCount.text = buildSpannedString {
            append(StepRepository.getInstance().getStepCount().toString())
            scale(0.4f) { append(getString(R.string.az)) }
        }
    }
}
