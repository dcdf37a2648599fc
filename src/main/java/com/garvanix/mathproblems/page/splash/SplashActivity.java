/*
 * Launch screen that opens HomeActivity in initData and finishes itself without a transition
 * animation; it obtains a SplashViewModel in initView but never starts its countdown or observes
 * its timer.
 */
package com.garvanix.mathproblems.page.splash;

import androidx.lifecycle.ViewModelProvider;

import com.boc.core.base.SJBaseActivity;
import com.garvanix.mathproblems.R;
import com.garvanix.mathproblems.page.home.HomeActivity;

public class SplashActivity extends SJBaseActivity {

    private SplashViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initView() {
        viewModel = new ViewModelProvider(this).get(SplashViewModel.class);
    }

    @Override
    protected void initData() {
        startActivity(HomeActivity.class);
        finishWithoutAnimation();
    }

    @Override
    protected boolean isStatusBarDarkFont() {
        return false;
    }
}
