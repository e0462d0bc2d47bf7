package com.vallenix.android.business.question.data.accessory;

import java.util.HashMap;
import java.util.Map;

/**
 * A text of a solution under a label ("thought", "trick", ...), each label with the section
 * name it shows under.
 */
public class LabelContentAccessory extends Accessory {

    public static final int TYPE = 181;

    private static final Map<String, String> LABEL_NAMES = new HashMap<>();

    static {
        LABEL_NAMES.put("translate", "翻译");
        LABEL_NAMES.put("expand", "拓展");
        LABEL_NAMES.put("explain", "讲解");
        LABEL_NAMES.put("quickSolution", "快速解题");
        LABEL_NAMES.put("thought", "思路");
        LABEL_NAMES.put("process", "解题过程");
        LABEL_NAMES.put("reference", "参考答案");
        LABEL_NAMES.put("demonstrate", "示范");
        LABEL_NAMES.put("materialExplain", "材料解读");
        LABEL_NAMES.put("transcript", "原文");
        LABEL_NAMES.put("kcnl", "考查能力");
        LABEL_NAMES.put("trick", "技巧");
    }

    private String label;
    private String content;

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }

    /**
     * The section name of a label; a label without one shows as itself.
     */
    public static String getLabelName(String label) {
        String name = LABEL_NAMES.get(label);
        return name != null ? name : label;
    }
}
