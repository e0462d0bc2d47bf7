package com.vallenix.android.uni.data;

/**
 * A keypoint with the user's practice on it.
 */
public class Keypoint extends BaseKeypoint {
}
