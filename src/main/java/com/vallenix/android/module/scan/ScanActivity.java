package com.vallenix.android.module.scan;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The code scanner.
 */
@Route("/scan")
public class ScanActivity extends BaseActivity {
}
