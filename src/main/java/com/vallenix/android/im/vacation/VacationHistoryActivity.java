package com.vallenix.android.im.vacation;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * A teacher's past vacations. The first commit only opens this page (route "/im/vacation/history"); it is not rebuilt here.
 */
@Route("/im/vacation/history")
public class VacationHistoryActivity extends BaseActivity {
}
