/*
 * Home screen that shows the levels in DataCenter.gList as a swipeable card banner and opens the
 * chosen one. Swiping updates current and enables the Start button only for unlocked cards; Start
 * passes current to DetailActivity or, at position 20, to EndlessActivity, and their result may
 * write a new current back. onResume then rebuilds the adapter over gList and restarts the banner
 * from current, so the cards reflect progress made in the opened screen.
 */
package com.garvanix.mathproblems.page.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.boc.animation.listener.AnimationUtil;
import com.boc.core.base.SJBaseActivity;
import com.garvanix.mathproblems.R;
import com.garvanix.mathproblems.model.DataCenter;
import com.garvanix.mathproblems.page.detail.DetailActivity;
import com.garvanix.mathproblems.page.detail.EndlessActivity;
import com.garvanix.mathproblems.set.SetActivity;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.transformer.AlphaPageTransformer;
import com.youth.banner.util.LogUtils;

public class HomeActivity extends SJBaseActivity {


    Banner banner;//问卷列表

    CardBannerAdapter cardBannerAdapter;//轮播适配器
    Button startBtn;
    /**
     * Index into DataCenter.gList of the card last scrolled to; also the value sent to and
     * returned from the play screens.
     */
    int current = 0;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }


    @Override
    public void onRightClick(View v) {
        super.onRightClick(v);
        startActivity(SetActivity.class);
    }

    @Override
    protected void initView() {
        banner = findViewById(R.id.banner);
        startBtn = findViewById(R.id.startBtn);
        AnimationUtil.setNoStrokeButtonAnimation(this,startBtn);

        // Called before gList is handed to the adapter and later indexed by the page listener.
        DataCenter.initData(this);
        // With auto looping off, pages change only when the user swipes.
        banner.isAutoLoop(false);
        cardBannerAdapter = new CardBannerAdapter(DataCenter.gList);
        banner.setAdapter(cardBannerAdapter);
        banner.addBannerLifecycleObserver(this);
        //添加画廊效果
        banner.setBannerGalleryEffect(20, 10);
        //添加透明度效果
        banner.addPageTransformer(new AlphaPageTransformer());
        banner.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                //锁住的卡片禁用Start按键
                if(DataCenter.gList.get(position).lock){
                    startBtn.setEnabled(false);
                }else{
                    startBtn.setEnabled(true);
                }
                current = position;
                System.out.println(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        banner.setOnBannerListener((data, position) -> LogUtils.d("position："+position));

        startBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到答题界面
                // 20 代表endless
                if(current==20){
                    Intent intent  = new Intent(getContext(),EndlessActivity.class);
                    intent.putExtra("current",current);
                    // The callback replaces current only when the result is RESULT_OK and carries
                    // data; a missing "current" extra then gives 0.
                    startActivityForResult(intent,((resultCode, data) -> {
                        //获取返回的当前位置
                        if(resultCode==Activity.RESULT_OK){
                            if(data!=null){
                                current = data.getIntExtra("current",0);
                            }
                        }
                    }));
                }else {
                    Intent intent  = new Intent(getContext(),DetailActivity.class);
                    intent.putExtra("current",current);
                    startActivityForResult(intent,((resultCode, data) -> {
                        //获取返回的当前位置
                        if(resultCode==Activity.RESULT_OK){
                            if(data!=null){
                                current = data.getIntExtra("current",0);
                            }
                        }
                    }));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //刷新轮播图的界面
        //用上次保存记录
        banner.setStartPosition(current+1);
        cardBannerAdapter= new CardBannerAdapter(DataCenter.gList);
        banner.setAdapter(cardBannerAdapter);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },1000);
    }
    @Override
    protected void initData() {

    }
}
