/*
 * Named stage of a release that holds its top-level tasks.
 */
package com.torrotro.xlrelease.domain;

import java.util.ArrayList;
import java.util.List;

public class Phase {

    private String id;
    private String title;
    private List<Task> tasks = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the live list, which ReleaseActorService adds tasks to and removes tasks from
     * directly.
     */
    public List<Task> getTasks() {
        return tasks;
    }
}
