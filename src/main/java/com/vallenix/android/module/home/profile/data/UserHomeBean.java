package com.vallenix.android.module.home.profile.data;

import com.vallenix.android.common.data.BaseData;

/**
 * The entries of the user's home page as the server lists them.
 */
public class UserHomeBean extends BaseData {
}
