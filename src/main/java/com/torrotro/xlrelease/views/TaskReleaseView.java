/*
 * Pairs a task's id with a release's id and title, all copied at construction; the constructor
 * does not relate the two objects, so the caller picks the release.
 */
package com.torrotro.xlrelease.views;

import com.torrotro.xlrelease.domain.Release;
import com.torrotro.xlrelease.domain.Task;

public class TaskReleaseView {

    private String taskId;
    private String releaseId;
    private String releaseTitle;

    public TaskReleaseView(Task task, Release release) {
        this.taskId = task.getId();
        this.releaseId = release.getId();
        this.releaseTitle = release.getTitle();
    }

    public String getTaskId() {
        return taskId;
    }

    public String getReleaseId() {
        return releaseId;
    }

    public String getReleaseTitle() {
        return releaseTitle;
    }
}
