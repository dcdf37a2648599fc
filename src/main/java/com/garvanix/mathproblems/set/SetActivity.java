package com.garvanix.mathproblems.set;

import com.boc.core.base.SJBaseActivity;
import com.garvanix.mathproblems.R;

/**
 * Settings, opened from Home's title bar; its left button returns home.
 */
public class SetActivity extends SJBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
    }
}
