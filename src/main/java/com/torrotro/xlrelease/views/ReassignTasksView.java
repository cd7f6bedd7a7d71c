/*
 * Names the tasks to reassign plus the target team and owner. taskIds starts empty, while team and
 * owner start null.
 */
package com.torrotro.xlrelease.views;

import java.util.ArrayList;
import java.util.List;

public class ReassignTasksView {

    private List<String> taskIds = new ArrayList<>();
    private String team;
    private String owner;

    public List<String> getTaskIds() {
        return taskIds;
    }

    public String getTeam() {
        return team;
    }

    public String getOwner() {
        return owner;
    }
}
