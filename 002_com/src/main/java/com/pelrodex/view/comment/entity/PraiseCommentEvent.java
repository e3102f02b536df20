/*
 * Immutable value naming the praised comment's id and whether it is a reply, fixed when the event
 * is built.
 */
package com.pelrodex.view.comment.entity;

/**
 * EventBus event: a comment (or a reply) was praised.
 */
public class PraiseCommentEvent {

    private final String commentId;
    private final boolean reply;

    public PraiseCommentEvent(String commentId, boolean reply) {
        this.commentId = commentId;
        this.reply = reply;
    }

    public String getCommentId() {
        return commentId;
    }

    public boolean isReply() {
        return reply;
    }
}
