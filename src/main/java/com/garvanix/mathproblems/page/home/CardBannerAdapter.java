/*
 * Turns each DataBean into one level card of the home banner: onCreateHolder inflates banner_card
 * and wraps it in a CardHolder, and onBindView sets that card's texts, visibilities and content
 * margin from the bean. The context field is filled in onCreateHolder and read in onBindView for
 * dp-to-px conversion, so binding relies on at least one holder having been created first.
 */
package com.garvanix.mathproblems.page.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.boc.utils.DensityUtil;
import com.garvanix.mathproblems.R;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class CardBannerAdapter extends BannerAdapter<DataBean, CardHolder> {
    Context context;
    public CardBannerAdapter(List<DataBean> mDatas) {
        //设置数据，也可以调用banner提供的方法,或者自己在adapter中实现
        super(mDatas);
    }
    //创建ViewHolder，可以用viewType这个字段来区分不同的ViewHolder
    @Override
    public CardHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Kept for onBindView, whose parameters include no view or context to take one from.
        context =parent.getContext();
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_card, parent, false));
    }

    /**
     * Both branches set every view that either branch changes, so a recycled card never keeps a
     * mask, lock, award, score or margin from the level it showed before.
     */
    @Override
    public void onBindView(CardHolder holder, DataBean data, int position, int size) {
        holder.tvTitle.setText(data.title);
        holder.tvContent.setText(data.title);
        //锁住的关卡显示遮罩和锁
        if(data.lock){
            holder.tvTitle.setVisibility(View.INVISIBLE);
            holder.clMask.setVisibility(View.VISIBLE);
            holder.ivLock.setVisibility(View.VISIBLE);
            holder.ivAward.setVisibility(View.INVISIBLE);
            holder.tvScore.setText("");
            // Locked cards place the content text 30dp from its top constraint; unlocked cards use
            // 75dp.
            ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams)holder.tvContent.getLayoutParams();
            contentParams.topMargin = DensityUtil.dip2px(context, 30);
            holder.tvContent.setLayoutParams(contentParams);

        }else{
            ConstraintLayout.LayoutParams contentParams = (ConstraintLayout.LayoutParams)holder.tvContent.getLayoutParams();
            contentParams.topMargin = DensityUtil.dip2px(context, 75);
            holder.tvContent.setLayoutParams(contentParams);
            //分数处理
            //分数大于等于90标记优秀
            holder.tvTitle.setVisibility(View.VISIBLE);
            holder.tvScore.setText(String.valueOf(data.score));
            // For example, score 95 shows the award and, being non-zero, also clears the mask,
            // while score 89 shows no award.
            if(data.score>=90){
                holder.ivAward.setVisibility(View.VISIBLE);
            }else{
                holder.ivAward.setVisibility(View.INVISIBLE);
            }
            //已完成问卷
            if(data.score!=0){
                holder.clMask.setVisibility(View.INVISIBLE);
                holder.ivLock.setVisibility(View.INVISIBLE);
                holder.tvTitle.setVisibility(View.VISIBLE);
            }else {
                holder.clMask.setVisibility(View.VISIBLE);
                holder.ivLock.setVisibility(View.INVISIBLE);
                holder.tvTitle.setVisibility(View.INVISIBLE);
            }
        }
    }
}
