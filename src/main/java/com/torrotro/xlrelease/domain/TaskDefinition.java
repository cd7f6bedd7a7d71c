/*
 * Summary of a task type, holding its name and label as read from a Type.
 */
package com.torrotro.xlrelease.domain;

import com.torrotro.deployit.plugin.api.reflect.Type;

public class TaskDefinition {

    private String type;
    private String label;

    public TaskDefinition(Type type) {
        this.type = type.getName();
        this.label = type.getLabel();
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }
}
