package cn.lorrodex.park.mvp.view.activity.launch;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import cn.lorrodex.park.R;
import cn.lorrodex.park.mvp.view.activity.WhiteStatusBarActivity;
import cn.lorrodex.park.mvp.view.activity.home.HomeActivity;
import cn.lorrodex.park.mvp.view.activity.login.PhoneCheckActivity;
import cn.lorrodex.park.util.PreferenceUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

/**
 * Launch screen that waits out a short countdown, then opens the phone check screen or home
 * depending on whether a user is stored.
 */
public class LaunchActivity extends WhiteStatusBarActivity {
    /**
     * Zero means no countdown progress is kept, so onResume starts again from 3.
     */
    private long remainingSeconds = 0;
    private Disposable countdownDisposable;

    // The back key is swallowed while the launch screen is shown.
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Returning true marks the back key as handled, so it never reaches super.
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK ||
                super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishing inside onCreate skips the rest of the lifecycle, so onResume and onPause never
        // run and no countdown is created.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_launch);
    }

    // Counts down once per second, then moves on to the next screen.
    @Override
    protected void onResume() {
        super.onResume();
        // After a pause, this resumes with the seconds left. For example, if the pause came after
        // value 1, 3 - 1 = 2 seconds remain.
        long seconds = remainingSeconds == 0 ? 3 : remainingSeconds;
        countdownDisposable = Flowable.intervalRange(0L, seconds, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> remainingSeconds = seconds - aLong)
                .doOnComplete(this::navigateNext)
                .subscribe();
    }

    /**
     * Both branches finish this screen, so back never returns to it.
     */
    private void navigateNext() {
        if (PreferenceUtils.getUser(this) == null) {
            PhoneCheckActivity.launch(this);
            finish();
            return;
        }

        HomeActivity.start(this);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This stops navigation while the screen is paused, so each onResume runs one countdown.
        // remainingSeconds keeps the progress for the next onResume.
        countdownDisposable.dispose();
    }
}
