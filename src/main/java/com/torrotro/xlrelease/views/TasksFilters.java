/*
 * Search criteria of a free-text filter and a status list; statuses starts as an empty list rather
 * than null, while filter starts null.
 */
package com.torrotro.xlrelease.views;

import com.torrotro.xlrelease.domain.TaskStatus;

import java.util.ArrayList;
import java.util.List;

public class TasksFilters {

    private String filter;
    private List<TaskStatus> statuses = new ArrayList<>();

    public String getFilter() {
        return filter;
    }

    public List<TaskStatus> getStatuses() {
        return statuses;
    }
}
