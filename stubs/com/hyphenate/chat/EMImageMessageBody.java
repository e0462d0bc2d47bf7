/*
 * Stand-in for the customer-service IM SDK (com.hyphenate.chat, not served by any registry):
 * a picture message's body, the picture being a file on this device.
 */
package com.hyphenate.chat;

public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
