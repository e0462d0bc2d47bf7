/*
 * Holds a form with no parameters and one shared instance of it, for requests that send nothing.
 */
package com.vallenix.android.common.constant;

import com.vallenix.android.common.network.form.IForm;

import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;

public class FbEmptyConst {

    /**
     * A form without parameters.
     */
    public static class EMPTY_FORM implements IForm {
        @Override
        public List<NameValuePair> listParams() {
            // This is an immutable empty list, so callers cannot add parameters to it.
            return Collections.emptyList();
        }
    }

    public static final EMPTY_FORM EMPTY_FORM_INSTANCE = new EMPTY_FORM();
}
