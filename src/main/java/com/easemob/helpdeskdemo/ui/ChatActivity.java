package com.easemob.helpdeskdemo.ui;

/**
 * The customer-service chat.
 */
public class ChatActivity extends BaseActivity {
}
