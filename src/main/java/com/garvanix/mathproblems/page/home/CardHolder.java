/*
 * Caches the six views of one banner_card layout, looked up once when the holder is made, so
 * CardBannerAdapter can set them on each bind without repeated findViewById calls; the fields are
 * public for that direct access.
 */
package com.garvanix.mathproblems.page.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garvanix.mathproblems.R;

public class CardHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle,tvScore;//卡片title & 卡片分数
    public ImageView ivLock,ivAward;//问卷锁， 高分奖章
    public TextView tvContent;//问卷介绍，绿色背景字段
    public ConstraintLayout clMask;//问卷灰色遮罩

    public CardHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvScore = itemView.findViewById(R.id.tvScore);
        ivAward = itemView.findViewById(R.id.ivAward);
        ivLock = itemView.findViewById(R.id.ivLock);
        tvContent = itemView.findViewById(R.id.tvContent);
        clMask = itemView.findViewById(R.id.clMask);
    }
}
