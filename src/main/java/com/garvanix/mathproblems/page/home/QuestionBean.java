package com.garvanix.mathproblems.page.home;

/**
 * 每道具体的数学题
 */
public class QuestionBean {
    //题数
    public int num;
    //是对还是错
    public boolean rightResult;

    /**
     * One answered question: its number and whether it was right.
     */
    public QuestionBean(int num, boolean rightResult) {
        this.num = num;
        this.rightResult = rightResult;
    }
}
