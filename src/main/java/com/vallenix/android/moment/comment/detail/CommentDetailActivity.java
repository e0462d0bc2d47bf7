package com.vallenix.android.moment.comment.detail;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * A comment with its replies. The first commit only opens this page (route "/moment/comment/detail"); it is not rebuilt here.
 */
@Route("/moment/comment/detail")
public class CommentDetailActivity extends BaseActivity {
}
