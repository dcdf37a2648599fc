/*
 * Counts down two seconds in one-second ticks and publishes the whole seconds left through the
 * timer LiveData.
 */
package com.garvanix.mathproblems.page.splash;

import android.os.CountDownTimer;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class SplashViewModel extends ViewModel {
    private final MutableLiveData<Integer> timer = new MutableLiveData<>();

    public MutableLiveData<Integer> getTimer() {
        return timer;
    }

    public void countDown() {
        CountDownTimer countDownTimer = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The cast applies before the division, so 1990 ms left gives 1990 / 1000 = 1;
                // setValue needs the main thread, where the ticks arrive when countDown is called
                // from it.
                timer.setValue((int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }
}
