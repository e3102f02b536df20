/*
 * Immutable value passed between pages. It holds the comment id, a reply id, whether the target is
 * a reply, and deleteBack, all fixed at construction.
 */
package com.pelrodex.view.comment.entity;

/**
 * EventBus event: a comment (or a reply to it) is to be deleted. deleteBack is set once the
 * server has deleted it, so pages only remove the row.
 */
public class DeleteCommentEvent {

    private final String commentId;
    private final String replyId;
    private final boolean reply;
    private final boolean deleteBack;

    /**
     * Nothing is checked, so null ids reach receivers as given.
     */
    public DeleteCommentEvent(String commentId, String replyId, boolean reply, boolean deleteBack) {
        this.commentId = commentId;
        this.replyId = replyId;
        this.reply = reply;
        this.deleteBack = deleteBack;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getReplyId() {
        return replyId;
    }

    public boolean isReply() {
        return reply;
    }

    public boolean isDeleteBack() {
        return deleteBack;
    }
}
