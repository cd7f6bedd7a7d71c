/*
 * Spring component converting between Task and TaskFullView; toTask copies back only title, owner
 * and team into a new Task and sets nothing else.
 */
package com.torrotro.xlrelease.views.converters;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.xlrelease.domain.Task;
import com.torrotro.xlrelease.views.TaskFullView;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class TasksViewConverter {

    public TaskFullView toFullView(Task task, List<Type> allowedTaskTypes) {
        // Locked means the type is missing from allowedTaskTypes, so an empty list locks every
        // task.
        return new TaskFullView(task, !allowedTaskTypes.contains(task.getType()));
    }

    public Task toTask(TaskFullView view) {
        Task task = new Task();
        task.setTitle(view.getTitle());
        task.setOwner(view.getOwnerUsername());
        task.setTeam(view.getTeam());
        return task;
    }
}
