/*
 * Holds a list of comment details and a separate total count. It has no setters, so the fields are
 * only filled by code that writes them directly.
 */
package com.pelrodex.lscs.cards.entity;

import com.pelrodex.view.comment.entity.CommentDetailBean;

import java.util.List;

public class ChessHotCommentBean {
    private int total_size;
    private List<CommentDetailBean> list;

    public List<CommentDetailBean> getList() {
        return list;
    }

    /**
     * Independent of the list's length; it is read as stored.
     */
    public int getTotal_size() {
        return total_size;
    }
}
