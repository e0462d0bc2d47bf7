package com.easemob.helpdeskdemo.ui;

import androidx.fragment.app.FragmentActivity;

/**
 * Base of the customer-service chat screens.
 */
public class BaseActivity extends FragmentActivity {
}
