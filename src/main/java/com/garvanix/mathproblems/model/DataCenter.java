package com.garvanix.mathproblems.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvanix.mathproblems.page.home.DataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The cards of Home and their progress: each card's lock and best score, kept in
 * SharedPreferences.
 */
public class DataCenter {
    public static List<DataBean> gList = new ArrayList<>();

    private static final String PREFERENCES = "progress";

    /**
     * Fills gList with the cards of DataBean.getTestData(), each with its saved lock and score
     * where progress was saved.
     */
    public static void initData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        gList = DataBean.getTestData();
        for (int i = 0; i < gList.size(); i++) {
            DataBean data = gList.get(i);
            data.lock = preferences.getBoolean("lock" + i, data.lock);
            data.score = preferences.getInt("score" + i, data.score);
        }
    }

    public static void save(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        for (int i = 0; i < gList.size(); i++) {
            editor.putBoolean("lock" + i, gList.get(i).lock);
            editor.putInt("score" + i, gList.get(i).score);
        }
        editor.apply();
    }
}
