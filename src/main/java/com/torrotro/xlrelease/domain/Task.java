/*
 * Mutable task node in a release. It holds a status, its owner and team, its comments and its own
 * subtasks, so tasks nest to any depth. It keeps a link back to its release, which
 * ReleaseActorService sets when it creates the task.
 */
package com.torrotro.xlrelease.domain;

import com.torrotro.deployit.plugin.api.reflect.Type;

import java.util.ArrayList;
import java.util.List;

public class Task {

    private String id;
    private String title;
    private Type type;
    /**
     * New tasks start as PLANNED, which startTasks and skipTasks accept as a starting status.
     */
    private TaskStatus status = TaskStatus.PLANNED;
    private String owner;
    private String team;
    /**
     * Has no setter here, so only its getter is available.
     */
    private String statusLine;
    /**
     * Subtask list; ReleaseActorService uses it as a container when an id names a task rather than
     * a phase.
     */
    private List<Task> tasks = new ArrayList<>();
    /**
     * ReleaseActorService appends comments to this live list.
     */
    private List<Comment> comments = new ArrayList<>();
    private Release release;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public TaskStatus getStatus() {
        return status;
    }

    public void setStatus(TaskStatus status) {
        this.status = status;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTeam() {
        return team;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getStatusLine() {
        return statusLine;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public Release getRelease() {
        return release;
    }

    public void setRelease(Release release) {
        this.release = release;
    }
}
