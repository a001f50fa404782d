/*
 * Runs the splash screen: on first use it asks for privacy consent, then runs a countdown that
 * fills a progress bar and finally opens MainActivity. onCreate either shows PrivacyPolicyDialog
 * or calls startCountdown right away. Rejecting the policy leads to PrivacyRetainDialog, which can
 * still agree or exit. Once running, SplashCountdownTimer updates the progress on each tick and,
 * when done, sends message 10001 to SplashHandler, which calls onCountdownFinished and then
 * navigateToMain. The timer and the handler hold the activity only through weak references, so
 * neither keeps a destroyed activity alive.
 */
package com.elrivel.tool.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ixvomex.enjoy.step.R;
import com.ixvomex.enjoy.step.ActivitySplashBinding;
import com.ixvomex.enjoy.step.PrivacyRetainDialog;
import kotlin.Unit;
import com.ixvomex.enjoy.step.PrivacyPolicyDialog;
import com.ixvomex.enjoy.step.BytesDecoder;
import com.ixvomex.enjoy.step.StepRepository;
import com.ixvomex.enjoy.step.PermissionPrefs;
import com.ixvomex.enjoy.step.BaseActivity;
import com.elrivel.tool.app.App;
import com.elrivel.tool.common.core.base.annotation.BindStatusBar;
import com.elrivel.tool.ui.tools.MainActivity;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

@BindStatusBar
public class SplashActivity extends BaseActivity {

    /**
     * Intent key for a boolean extra that, when true, makes the splash finish without opening
     * MainActivity.
     */
    public static final String EXTRA_FLAG = BytesDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Total countdown length in milliseconds, 10 s. It is also the denominator of the progress
     * formula in SplashCountdownTimer.onTick.
     */
    public static long splashDuration = 10 * 1000;
    /**
     * Guards against a second MainActivity start: getAndSet lets only the first navigateToMain
     * call through.
     */
    public final AtomicBoolean mainLaunched = new AtomicBoolean(false);
    public ActivitySplashBinding binding;
    public SplashHandler handler;
    public CountDownTimer timer;
    public boolean skipMainLaunch = false;

    public static ActivitySplashBinding getBinding(SplashActivity activity) {
        return activity.binding;
    }

    public static long getSplashDuration() {
        return splashDuration;
    }

    public static SplashHandler getHandler(SplashActivity activity) {
        return activity.handler;
    }

    /**
     * Agreement path of the policy dialog. It runs the post-consent app init, stores the agreement
     * time and starts the countdown, the same steps as onAgreeConfirmed.
     */
    private void onPrivacyAccepted(DialogInterface dialog, int which) {
        App.getInstance().initAfterPrivacyAgreed();
        PermissionPrefs.setPrivacyAgreedTime(System.currentTimeMillis());
        startCountdown();
    }

    /**
     * Rejecting does not exit. It closes the policy dialog and gives the user a second chance
     * through the retain dialog, tagged with the current time.
     */
    private void onPrivacyRejected(PrivacyRetainDialog retainDialog, DialogInterface dialog, int which) {
        dialog.dismiss();
        retainDialog.show(getSupportFragmentManager(), System.currentTimeMillis() + "");
    }

    /**
     * Returns Unit because the retain dialog's callbacks take Kotlin function values.
     */
    private Unit onAgreeConfirmed(PrivacyRetainDialog retainDialog) {
        App.getInstance().initAfterPrivacyAgreed();
        PermissionPrefs.setPrivacyAgreedTime(System.currentTimeMillis());
        startCountdown();
        return Unit.INSTANCE;
    }

    /**
     * Final refusal closes the splash without reaching navigateToMain.
     */
    private Unit onDisagreeExit(PrivacyRetainDialog retainDialog) {
        finish();
        return Unit.INSTANCE;
    }

    /**
     * With 50 ms ticks, a 10 s duration gives about 200 progress updates. The progress bar and
     * label are made visible only here, so they appear only once consent is settled.
     */
    public final void startCountdown() {
        timer = new SplashCountdownTimer(getSplashDuration(), 50, SplashActivity.this);
        timer.start();
        binding.progressBar.setVisibility(View.VISIBLE);
        binding.progressLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySplashBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Every creation marks the app as launched and adds one to the stored launch count.
        StepRepository.getInstance().setLaunched(true);
        StepRepository.getInstance().setLaunchCount(StepRepository.getInstance().getLaunchCount() + 1);
        // Defaults to false, so a plain launch proceeds to MainActivity.
        skipMainLaunch = getIntent().getBooleanExtra(EXTRA_FLAG, false);

        ImmersionBar styler = ImmersionBar.with(this);
        styler.transparentStatusBar();
        styler.titleBar(R.id.status_bar_view);
        styler.statusBarDarkFont(true);
        styler.transparentNavigationBar();
        styler.fitsSystemWindows(false);
        styler.init();

        // Created before either branch below can start the timer, because
        // SplashCountdownTimer.onFinish reads this handler.
        handler = new SplashHandler(SplashActivity.this);
        PrivacyPolicyDialog policyDialog = new PrivacyPolicyDialog();
        PrivacyRetainDialog retainDialog = PrivacyRetainDialog.newInstance();
        policyDialog.setOnAgreeListener(this::onPrivacyAccepted);
        policyDialog.setOnRejectListener((dialog, which) -> onPrivacyRejected(retainDialog, dialog, which));
        retainDialog.setOnAgree(dialog -> onAgreeConfirmed(dialog));
        retainDialog.setOnExit(dialog -> onDisagreeExit(dialog));
        // Only a missing agreement in StepRepository shows the policy dialog. Otherwise the
        // countdown starts at once.
        if (!StepRepository.getInstance().isPrivacyAgreed()) {
            policyDialog.show(getSupportFragmentManager(), System.currentTimeMillis() + "");
        } else {
            startCountdown();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Applies the custom enter and exit animations to every activity started from the splash,
        // including MainActivity.
        overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    public void onCountdownFinished() {
        navigateToMain();
    }

    /**
     * In both branches the splash finishes 1 s later, through a Runnable posted on the root view's
     * queue. MainActivity starts at most once, and not at all when skipMainLaunch is set.
     */
    public void navigateToMain() {
        if (!skipMainLaunch && !mainLaunched.getAndSet(true)) {
            startActivity(new Intent(this, MainActivity.class));
        }
        binding.getRoot().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onDestroy() {
        // The timer is null if consent was never given. Cancelling stops further ticks and the
        // finish message after destruction.
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    // Back is disabled on the splash screen.
    @Override
    public void onBackPressed() {
    }

    /**
     * The countdown reaches the activity only through a weak reference and skips its work if the
     * activity has been collected.
     */
    public static class SplashCountdownTimer extends CountDownTimer {

        public final WeakReference<SplashActivity> activityRef;

        public SplashCountdownTimer(long millisInFuture, long countDownInterval, SplashActivity activity) {
            super(millisInFuture, countDownInterval);
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            SplashActivity activity = activityRef.get();
            if (activity != null && SplashActivity.getBinding(activity) != null) {
                // The progress bar runs from about 1 to about 101. Example: with 7500 ms left of
                // 10000, (1 - 0.75) * 100 + 1 gives 26; with 50 ms left it gives 100.5, which
                // truncates to 100.
                int progress = (int) ((1.0f - millisUntilFinished * 1.0f / SplashActivity.getSplashDuration()) * 100 + 1);
                SplashActivity.getBinding(activity).progressBar.setProgress(progress);
            }
        }

        @Override
        public void onFinish() {
            SplashActivity activity = activityRef.get();
            if (activity != null) {
                // Completion is routed through the handler's main-looper queue rather than calling
                // navigateToMain directly.
                SplashActivity.getHandler(activity).sendEmptyMessage(10001);
            }
        }
    }

    /**
     * Runs on the main looper and reacts only to message 10001, forwarding it to
     * onCountdownFinished if the activity still exists.
     */
    public static class SplashHandler extends Handler {

        public final WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            super(Looper.getMainLooper());
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10001) {
                SplashActivity activity = activityRef.get();
                if (activity != null) {
                    activity.onCountdownFinished();
                }
            }
        }
    }
}
