/*
 * Carries the optional comment text that TaskApi reads when it applies a task action.
 */
package com.torrotro.xlrelease.api.v1.forms;

public class Comment {

    private String comment;

    public Comment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
