package com.vallenix.android.moment.topic;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.Route;

/**
 * The picker of a topic for a post. The first commit only opens this page (route
 * "/moment/topic/select"); it is not rebuilt here.
 */
@Route("/moment/topic/select")
public class TopicSelectActivity extends BaseActivity {
}
