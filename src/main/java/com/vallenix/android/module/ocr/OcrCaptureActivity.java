package com.vallenix.android.module.ocr;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The camera of the question search by picture. The first commit only opens this page (route "/ocr/search/ti"); it is not rebuilt here.
 */
@Route("/ocr/search/ti")
public class OcrCaptureActivity extends BaseActivity {
}
