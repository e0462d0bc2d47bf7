/*
 * Parses Alipay's result text by splitting it on semicolons and keeping each part shaped
 * key={value} whose key it knows, and toString puts the three fields back in that shape.
 */
package com.vallenix.truman.data.alipay;

/**
 * The text the Alipay SDK returns from a payment, "resultStatus={9000};memo={...};result={...}",
 * split into its fields. "9000" is a completed payment, "6001" a cancel.
 */
public class PayAlipayResult {

    private String resultStatus;
    private String memo;
    private String result;

    public PayAlipayResult(String rawResult) {
        // A null result leaves all three fields null, so getResultStatus then returns null.
        if (rawResult == null) {
            return;
        }
        // For "resultStatus={9000};memo={};result={ok}" the parts give resultStatus "9000", memo
        // "" and result "ok".
        for (String part : rawResult.split(";")) {
            int open = part.indexOf("={");
            if (open < 0 || !part.endsWith("}")) {
                continue;
            }
            String key = part.substring(0, open).trim();
            // open + 2 skips the "={" and length - 1 drops the closing brace.
            String value = part.substring(open + 2, part.length() - 1);
            // Keys other than these three are ignored, and a repeated key keeps its last value.
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
