/*
 * Pairs a task type name with the roles listed for it.
 */
package com.torrotro.xlrelease.api.v1.views;

import java.util.ArrayList;
import java.util.List;

public class TaskAccessView {

    private String taskType;
    private List<String> roles = new ArrayList<>();

    /**
     * Leaves the task type null and the roles as an empty list.
     */
    public TaskAccessView() {
    }

    public TaskAccessView(String taskType, List<String> roles) {
        this.taskType = taskType;
        this.roles = roles;
    }

    public String getTaskType() {
        return taskType;
    }

    public List<String> getRoles() {
        return roles;
    }
}
