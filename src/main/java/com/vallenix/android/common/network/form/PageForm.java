package com.vallenix.android.common.network.form;

/**
 * One page of a list: from item start, len items.
 */
public class PageForm extends BaseForm {

    public PageForm(int start, int len) {
        addParam("start", start);
        addParam("len", len);
    }
}
