package com.welsavex.event;

import com.welsavex.server.domain.Comment;

/**
 * Posted after a comment is published; carries that comment.
 */
public class CommentEvent {
    private final Comment comment;

    public CommentEvent(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }
}
