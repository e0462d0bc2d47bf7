package com.vallenix.android.business.question.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A law a solution cites: its name and the text of the article.
 */
public class Law extends BaseData {

    private int id;
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public static IdName toIdName(Law law) {
        return new IdName(law.id, law.name);
    }
}
