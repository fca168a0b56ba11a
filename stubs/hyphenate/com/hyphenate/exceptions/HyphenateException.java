// Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.exceptions), which no registry serves.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {
    public HyphenateException(String description) {
        super(description);
    }
}
