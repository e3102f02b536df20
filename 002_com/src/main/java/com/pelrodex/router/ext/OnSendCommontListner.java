/*
 * Callback that IUserService.checkEvaluation calls once the user may post.
 */
package com.pelrodex.router.ext;

/**
 * Called when the user may send the comment.
 */
public interface OnSendCommontListner {

    void sendCommont();
}
