package com.vallenix.android.uni.data;

import com.vallenix.android.uni.data.profile.Quiz;

/**
 * The logged-in user as the server describes it.
 */
public class User {

    private int id;
    private String nickname;
    private Quiz quiz;
    private long expireTime;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public void setQuiz(Quiz quiz) {
        this.quiz = quiz;
    }

    /**
     * When the user's membership ends.
     */
    public long getExpireTime() {
        return expireTime;
    }
}
