package com.vallenix.android.uni.activity.question;

import com.vallenix.android.uni.activity.base.BaseActivity;

/**
 * The edit of a note on a question.
 */
public class NoteEditActivity extends BaseActivity {
}
