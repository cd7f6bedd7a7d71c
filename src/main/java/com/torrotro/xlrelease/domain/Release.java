/*
 * Release made of phases, each holding a tree of tasks.
 */
package com.torrotro.xlrelease.domain;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

public class Release {

    private String id;
    private String title;
    private String owner;
    private List<Phase> phases = new ArrayList<>();

    /**
     * Flattens every phase's task tree into one list.
     */
    public List<Task> allTasks() {
        return phases.stream().flatMap(phase -> withSubtasks(phase.getTasks())).toList();
    }

    /**
     * Walks the tree depth first, putting each task before its subtasks; phase tasks A (with
     * subtask A1) and B give A, A1, B.
     */
    private static Stream<Task> withSubtasks(List<Task> tasks) {
        return tasks.stream().flatMap(task -> Stream.concat(Stream.of(task), withSubtasks(task.getTasks())));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getOwner() {
        return owner;
    }

    public List<Phase> getPhases() {
        return phases;
    }
}
