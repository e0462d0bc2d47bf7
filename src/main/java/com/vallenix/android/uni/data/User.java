/*
 * Holds the logged-in user's id, nickname, email, phone, chosen exam and membership end as values
 * that are only read, except the exam.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.uni.data.profile.Quiz;

/**
 * The logged-in user as the server describes it.
 */
public class User {

    private int id;
    private String nickname;
    private String email;
    private String phone;
    private Quiz quiz;
    private long expireTime;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    /**
     * Replaces the exam in place, so code holding this same User object sees the new exam.
     */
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
