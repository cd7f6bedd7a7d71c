/*
 * Holds one comment text for several tasks. The task ids start as an empty list, not null.
 */
package com.torrotro.xlrelease.views;

import java.util.ArrayList;
import java.util.List;

public class CommentTasksView {

    private List<String> taskIds = new ArrayList<>();
    private String commentText;

    public List<String> getTaskIds() {
        return taskIds;
    }

    public String getCommentText() {
        return commentText;
    }
}
