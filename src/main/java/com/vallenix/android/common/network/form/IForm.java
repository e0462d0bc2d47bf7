package com.vallenix.android.common.network.form;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * The parameters a request sends: the query of a GET, the urlencoded body of a POST.
 */
public interface IForm {
    List<NameValuePair> listParams();
}
