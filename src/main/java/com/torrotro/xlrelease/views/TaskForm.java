/*
 * Form for a new task, holding title, type name, owner and team, which toTask turns into a fresh
 * Task.
 */
package com.torrotro.xlrelease.views;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.xlrelease.domain.Task;

public class TaskForm {
    private String title;
    /**
     * A form without a type yields the default xlrelease.Task type.
     */
    private String type = "xlrelease.Task";
    private String owner;
    private String team;

    public Task toTask() {
        Task task = new Task();
        task.setTitle(title);
        // The type string goes through Type.valueOf, so it must name a type that Type.valueOf
        // accepts.
        task.setType(Type.valueOf(type));
        task.setOwner(owner);
        task.setTeam(team);
        return task;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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
}
