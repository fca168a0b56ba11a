// Stand-in for the Hyphenate chat SDK 3.x (com.hyphenate.chat), which no registry serves: the body
// of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
