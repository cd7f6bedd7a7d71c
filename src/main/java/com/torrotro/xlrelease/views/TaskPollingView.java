/*
 * Mutable bean with only a task's id, status and status line; it has just the default constructor,
 * so the three fields stay null until the setters fill them.
 */
package com.torrotro.xlrelease.views;

import com.torrotro.xlrelease.domain.TaskStatus;

public class TaskPollingView {

    private String id;
    private TaskStatus status;
    private String statusLine;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public String getStatusLine() {
        return statusLine;
    }

    public void setStatusLine(String statusLine) {
        this.statusLine = statusLine;
    }
}
