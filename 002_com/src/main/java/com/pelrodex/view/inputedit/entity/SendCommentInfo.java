package com.pelrodex.view.inputedit.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment being written: the topic it belongs to, its text and pictures, and, for a reply,
 * the comment it answers.
 */
public class SendCommentInfo implements Serializable {

    private String topicId;
    private String gameAlias;
    private String content;
    private String replyCommentId;
    private String replyUserName;
    private ArrayList<String> images = new ArrayList<>();

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getGameAlias() {
        return gameAlias;
    }

    public void setGameAlias(String gameAlias) {
        this.gameAlias = gameAlias;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public ArrayList<String> getImages() {
        return images;
    }

    public void setImages(ArrayList<String> images) {
        this.images = images == null ? new ArrayList<String>() : images;
    }

    /** A reply answers another comment; a plain comment answers the topic. */
    public boolean isReply() {
        return replyCommentId != null && replyCommentId.length() > 0;
    }
}
