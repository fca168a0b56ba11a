// Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat), which no registry serves: the body
// of a text message.
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
    private final String message;

    public EMTextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
