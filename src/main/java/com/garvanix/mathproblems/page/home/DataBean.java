/*
 * Holds one level card's title, lock state and score, which CardBannerAdapter reads to draw the
 * card, and supplies a fixed list of sample levels.
 */
package com.garvanix.mathproblems.page.home;

import java.util.ArrayList;
import java.util.List;

public class DataBean {
    public String title; //标题
    /**
     * When true the card is drawn masked with a lock, and HomeActivity disables Start while it is
     * the current card.
     */
    public boolean lock;
    /**
     * The adapter treats 0 as not yet played and shows the award icon at 90 or more.
     */
    public int score;

    public DataBean(String title, boolean lock, int score) {
        this.title = title;
        this.lock = lock;
        this.score = score;
    }

    /**
     * 问卷页面测试数据
     */
    public static List<DataBean> getTestData() {
        // Builds 21 entries, Level 1 to Level 20 and then Endless Mode at index 20, with only
        // Level 1 unlocked and every score 0.
        List<DataBean> list = new ArrayList<>();
        list.add(new DataBean("Level 1",false,0));
        list.add(new DataBean("Level 2",true,0));
        list.add(new DataBean("Level 3",true,0));
        list.add(new DataBean("Level 4",true,0));
        list.add(new DataBean("Level 5",true,0));
        list.add(new DataBean("Level 6",true,0));
        list.add(new DataBean("Level 7",true,0));
        list.add(new DataBean("Level 8",true,0));
        list.add(new DataBean("Level 9",true,0));
        list.add(new DataBean("Level 10",true,0));
        list.add(new DataBean("Level 11",true,0));
        list.add(new DataBean("Level 12",true,0));
        list.add(new DataBean("Level 13",true,0));
        list.add(new DataBean("Level 14",true,0));
        list.add(new DataBean("Level 15",true,0));
        list.add(new DataBean("Level 16",true,0));
        list.add(new DataBean("Level 17",true,0));
        list.add(new DataBean("Level 18",true,0));
        list.add(new DataBean("Level 19",true,0));
        list.add(new DataBean("Level 20",true,0));
        list.add(new DataBean("Endless Mode",true,0));
        return list;
    }
}
