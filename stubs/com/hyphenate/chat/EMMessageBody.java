/*
 * Stand-in for the customer-service IM SDK (com.hyphenate.chat, not served by any registry):
 * the body of a message.
 */
package com.hyphenate.chat;

/**
 * What a message carries.
 */
public abstract class EMMessageBody {
}
