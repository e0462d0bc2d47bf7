/*
 * Joins an int array into one comma-separated "ids" form parameter, for example {3, 8, 15} into
 * "3,8,15".
 */
package com.vallenix.android.uni.api.question;

import com.vallenix.android.common.network.form.BaseForm;

/**
 * The query "ids=1,2,3" naming the questions to fetch.
 */
public class IdsForm extends BaseForm {

    public IdsForm(int[] ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // A comma goes before every id but the first, so there is no trailing comma; ids must
            // not be null, or the loop throws.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
        addParam("ids", sb.toString());
    }
}
