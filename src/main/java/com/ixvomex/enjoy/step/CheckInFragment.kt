/*
 * Shows a check-in screen with a progress bar of checked-in days out of 365, the daily goal, the
 * live step count, a pulsing view, a 3D-rotating button and a 30-minute countdown. refreshViews
 * fills these views from CheckInStore and StepRepository and sets the click listeners. It reads
 * binding, so it runs from onViewCreated, after onCreateView has inflated the layout. When the
 * countdown ends, CheckInTimer adds today's date to the stored dates, saves them and recomputes
 * the progress. Step updates arrive through an event-bus subscriber, and onDestroyView cancels the
 * animations and the timer.
 */
package com.ixvomex.enjoy.step

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import androidx.constraintlayout.widget.ConstraintLayout
import com.elrivel.tool.common.core.base.annotation.BindEventBus
import java.lang.ref.WeakReference
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import org.greenrobot.eventbus.Subscribe

@BindEventBus
class CheckInFragment : BaseFragment() {

    companion object {
        val RANDOM_TEXTS: List<String> = listOf()

        fun newInstance(): CheckInFragment {
            return CheckInFragment()
        }
    }

    private lateinit var binding: CheckInBinding
    /**
     * These three are kept so that a new start, or onDestroyView, can cancel whatever is still
     * running.
     */
    private var rotateAnimation: Rotate3dAnimation? = null
    private var countDownTimer: CountDownTimer? = null
    private var animatorSet: AnimatorSet? = null

    override fun refreshViews() {
        super.refreshViews()
        (binding.container.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Pushes the container down by the status bar height so its content starts below the
            // status bar.
            topMargin = StatusBarUtils.getStatusBarHeight(requireContext())
            binding.container.layoutParams = this
        }

        val dates = CheckInStore.checkedDates()
        // The float factor keeps the fraction before truncation: 50 dates with max 100 gives 5000
        // / 365 = 13.69, shown as 13.
        binding.progressBar.progress =
            (dates.size * 1.0f * binding.progressBar.max / 365).toInt()
        binding.progressText.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dates.size, 365)
        binding.dialogValueText.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), CheckInStore.getDailyGoal())
        binding.stepCountText.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StepRepository.getInstance().getStepCount().toString())

        startPulseAnimation()
        // Each refreshViews call sets these listeners again, replacing the earlier ones.
        binding.startTimerButton.setOnClickListener { v -> onStartTimerClick(v) }
        binding.rotateButton.setOnClickListener { v -> onRotateClick(v) }
        binding.dialogValueText.setOnClickListener { v -> onShowDialogClick(v) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refreshViews()
    }

    private fun showDialog() {
        // Returns without showing anything when the fragment is not attached to a context.
        val context = context ?: return
        val dialog = Dialog(context)
        val dialogBinding = DialogInputBinding.inflate(LayoutInflater.from(context))

        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
        dialog.window?.setContentView(dialogBinding.root)
        dialog.window?.setGravity(Gravity.CENTER)
        // Both dimensions are MATCH_PARENT, so the dialog window covers the screen and the
        // transparent background leaves only the inflated layout visible.
        dialog.window?.let {
            val lp = it.attributes
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = lp
        }

        dialogBinding.cancelButton.setOnClickListener { onDialogCancel(dialog, it) }
        dialogBinding.confirmButton.setOnClickListener { onDialogConfirm(dialogBinding, this, dialog, it) }
    }

    fun onStartTimerClick(view: View) {
        // The button stays disabled until CheckInTimer.onFinish or onDestroyView enables it again,
        // so a second tap cannot restart the countdown.
        binding.startTimerButton.isEnabled = false
        startTimer()
    }

    fun onRotateClick(view: View) {
        startRotation()
    }

    fun onShowDialogClick(view: View?) {
        showDialog()
    }

    fun onDialogCancel(dialog: Dialog, v: View?) {
        dialog.dismiss()
    }

    /**
     * The parsed number is stored, but the raw text is what gets displayed, so "007" saves 7 yet
     * shows 007. On input that does not parse, the dialog stays open.
     */
    fun onDialogConfirm(dialogBinding: DialogInputBinding, fragment: CheckInFragment, dialog: Dialog, v: View?) {
        val text = dialogBinding.input.text.toString()
        // Ignore input that is not a whole number
        val value = text.toIntOrNull() ?: return
        CheckInStore.setDailyGoal(value)
        fragment.binding.dialogValueText.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), text)
        dialog.dismiss()
    }

    private fun startTimer() {
        // Any earlier timer is cancelled first; 30 * 60 * 1000 is 1,800,000 ms, ticking once every
        // 1000 ms.
        countDownTimer?.cancel()
        countDownTimer = CheckInTimer(this, 30 * 60 * 1000L, 1000L).also { it.start() }
    }

    private fun startRotation() {
        rotateAnimation?.cancel()
        // The pivot is the button's center, read at click time after layout has given the button
        // its size.
        val centerX = binding.rotateButton.getWidth() / 2.0f
        val centerY = binding.rotateButton.getHeight() / 2.0f
        val anim = Rotate3dAnimation(0f, 360f, centerX, centerY, 300f, false).apply {
            duration = 1000
            // fillAfter keeps the final transformation once the animation ends.
            fillAfter = true
            interpolator = AccelerateInterpolator()
        }
        binding.rotateButton.startAnimation(anim)
        // The listener is attached right after startAnimation and updates both texts only when the
        // animation ends.
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation?) {
                binding.statusText.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
                binding.randomText.text = RANDOM_TEXTS[RANDOM_TEXTS.indices.random()]
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationStart(animation: Animation?) {
            }
        })
        rotateAnimation = anim
    }

    private fun startPulseAnimation() {
        // The previous set is cancelled only if it is still running, and a new set then replaces
        // it.
        if (animatorSet?.isRunning == true) animatorSet?.cancel()
        val scaleX = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1f, 1.5f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        val scaleY = ObjectAnimator.ofFloat(binding.pulseView, StringDecoder.decode(byteArrayOf(), byteArrayOf()), 1f, 1.5f, 1f).apply {
            repeatCount = ObjectAnimator.INFINITE
        }
        animatorSet = AnimatorSet().apply {
            // The set's duration of 800 ms applies to both children, so each 1 → 1.5 → 1 cycle
            // takes 800 ms and repeats without end.
            duration = 800
            play(scaleX).with(scaleY)
            start()
        }
    }

    class CheckInTimer(fragment: CheckInFragment, totalMillis: Long, intervalMillis: Long) :
        CountDownTimer(totalMillis, intervalMillis) {

        /**
         * The weak reference stops pending ticks from keeping the fragment alive, and each
         * callback returns once the fragment has been collected.
         */
        private val fragmentRef = WeakReference(fragment)

        override fun onTick(millisUntilFinished: Long) {
            val fragment = fragmentRef.get() ?: return
            fragment.binding.startTimerButton.text = TimeFormatter.format(millisUntilFinished, StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        }

        override fun onFinish() {
            val fragment = fragmentRef.get() ?: return
            fragment.binding.startTimerButton.text = StringDecoder.decode(byteArrayOf(), byteArrayOf())
            fragment.binding.startTimerButton.isEnabled = true
            // Today is formatted as ISO yyyy-MM-dd, then added to the stored dates and saved
            // before the progress is recomputed with the same formula as refreshViews.
            val today = LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE)
            val dates = CheckInStore.checkedDates()
            dates.add(today)
            CheckInStore.saveCheckedDates(dates)

            fragment.binding.progressBar.progress = (dates.size * 1.0f * fragment.binding.progressBar.max / 365).toInt()
            fragment.binding.progressText.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), dates.size, 365)
        }
    }

    @Subscribe
    fun onStepUpdateEvent(event: StepUpdateEvent) {
        // The count is read again from the repository; the event's own content is not used.
        binding.stepCountText.text = String.format(StringDecoder.decode(byteArrayOf(), byteArrayOf()), StepRepository.getInstance().getStepCount().toString())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit, so anything that reads it before this assignment throws.
        binding = CheckInBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the animator set and the timer, enables the button again, and clears the rotate
        // button's animation so fillAfter does not leave it transformed.
        animatorSet?.cancel()
        countDownTimer?.cancel()
        binding.startTimerButton.isEnabled = true
        rotateAnimation?.cancel()
        binding.rotateButton.setAnimation(null)
    }
}
