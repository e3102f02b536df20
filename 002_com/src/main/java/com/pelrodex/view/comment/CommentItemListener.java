/*
 * Callback a comment list uses to hand row taps back to its page: replies, author taps, praise,
 * picture views, publishing and opening a comment.
 */
package com.pelrodex.view.comment;

import com.pelrodex.view.inputedit.entity.SendCommentInfo;

import java.util.ArrayList;

/**
 * Taps on the comment rows of a detail page.
 */
public interface CommentItemListener {

    void onReplyComment(SendCommentInfo info);

    void onUserClick(String userId);

    void onPraise(String commentId, String source, String replyId);

    void onImageClick(ArrayList<String> images, int position);

    void onPublishComment(SendCommentInfo info);

    void onCommentClick(String commentId);
}
