package com.pelrodex.view.popup;

import com.pelrodex.view.inputedit.entity.SendCommentInfo;

/**
 * Actions of the comment editor.
 */
public interface SendCommentListener {

    void onSendComment(SendCommentInfo info);

    void onUserClick(String userId);
}
