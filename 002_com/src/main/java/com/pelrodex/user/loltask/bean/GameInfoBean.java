/*
 * Holds the download address of a task's game, read through getDownloadUrl.
 */
package com.pelrodex.user.loltask.bean;

/**
 * The game a task asks the user to install.
 */
public class GameInfoBean {

    private String download_url;

    public String getDownloadUrl() {
        return download_url;
    }
}
