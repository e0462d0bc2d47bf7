package com.vallenix.android.question.common.data;

import android.text.TextUtils;

import com.vallenix.android.business.question.data.IdName;
import com.vallenix.android.business.question.data.Material;
import com.vallenix.android.business.question.data.accessory.Accessory;
import com.vallenix.android.business.question.data.answer.Answer;
import com.vallenix.android.common.data.BaseData;

/**
 * A question with its solution, both in UBB: the question's accessories (its options) and
 * material, the correct answer, the solution's accessories, the keypoints it tests, its flags
 * and where it comes from.
 */
public class Solution extends BaseData {

    public long id;
    public int type;
    public String content;
    public String solution;
    public Accessory[] accessories;
    public Material material;
    public Answer correctAnswer;
    public Accessory[] solutionAccessories;
    public IdName[] keypoints;
    public int flags;
    public String source;

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getSolution() {
        return solution;
    }

    /**
     * Whether a UBB text shows nothing: empty, or only tags and blanks ("[p][/p]").
     */
    public static boolean isEmptyUbb(String ubb) {
        return TextUtils.isEmpty(ubb) || ubb.replaceAll("\\[[^\\]]*\\]", "").trim().isEmpty();
    }
}
