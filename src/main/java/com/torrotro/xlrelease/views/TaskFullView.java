/*
 * Flat, read-only view of one task, copied field by field from a Task when constructed and exposed
 * through getters only; locked comes from the caller, not from the task.
 */
package com.torrotro.xlrelease.views;

import com.torrotro.xlrelease.domain.Task;
import com.torrotro.xlrelease.domain.TaskStatus;

public class TaskFullView {

    private String id;
    private String title;
    private String type;
    private TaskStatus status;
    private String ownerUsername;
    private String team;
    private String statusLine;
    private boolean locked;

    public TaskFullView() {
    }

    public TaskFullView(Task task, boolean locked) {
        this.id = task.getId();
        this.title = task.getTitle();
        // Keeps only the type's name, so getType() must not return null here.
        this.type = task.getType().getName();
        this.status = task.getStatus();
        // The owner lands in ownerUsername, the field name clients read in the JSON.
        this.ownerUsername = task.getOwner();
        this.team = task.getTeam();
        this.statusLine = task.getStatusLine();
        this.locked = locked;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public String getOwnerUsername() {
        return ownerUsername;
    }

    public String getTeam() {
        return team;
    }

    public String getStatusLine() {
        return statusLine;
    }

    public boolean isLocked() {
        return locked;
    }
}
