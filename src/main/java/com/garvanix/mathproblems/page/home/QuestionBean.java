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
     * One of a question's four numbers, and whether it is part of the target sum.
     */
    public QuestionBean(int num, boolean rightResult) {
        this.num = num;
        this.rightResult = rightResult;
    }
}
