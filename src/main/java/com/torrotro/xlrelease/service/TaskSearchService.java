/*
 * Builds the task search view. It walks every release in ReleaseService order and keeps the tasks
 * that match the title and status filters. It converts them with TasksViewConverter, using the
 * task types the current user may use, and groups them by release. Releases with no kept tasks are
 * left out.
 */
package com.torrotro.xlrelease.service;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.xlrelease.domain.Release;
import com.torrotro.xlrelease.domain.Task;
import com.torrotro.xlrelease.views.TaskFullView;
import com.torrotro.xlrelease.views.TaskSearchView;
import com.torrotro.xlrelease.views.TasksFilters;
import com.torrotro.xlrelease.views.converters.TasksViewConverter;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.torrotro.xlrelease.environments.service.ConfigurationItemStore.titleMatches;

@Service
public class TaskSearchService {

    private ReleaseService releaseService;
    private TaskAccessService taskAccessService;
    private TasksViewConverter tasksViewConverter;

    @Autowired
    public TaskSearchService(ReleaseService releaseService, TaskAccessService taskAccessService, TasksViewConverter tasksViewConverter) {
        this.releaseService = releaseService;
        this.taskAccessService = taskAccessService;
        this.tasksViewConverter = tasksViewConverter;
    }

    public TaskSearchView getTasksByRelease(TasksFilters filters, Integer limitTasksHint) {
        List<Type> allowedTaskTypes = taskAccessService.getAllowedTaskTypesForAuthenticatedUser();
        // A null hint means no cap, and the hint caps the total across all releases, not each
        // release. A negative hint makes Stream.limit throw IllegalArgumentException.
        long tasksLeft = limitTasksHint == null ? Long.MAX_VALUE : limitTasksHint;
        List<TaskSearchView.ReleaseTasksView> releases = new ArrayList<>();
        for (Release release : releaseService.findAll()) {
            List<TaskFullView> tasks = release.allTasks().stream()
                    .filter(task -> matches(filters, task))
                    .limit(tasksLeft)
                    .map(task -> tasksViewConverter.toFullView(task, allowedTaskTypes)).toList();
            // With a hint of 5 and 3, 4 and 2 matches in three releases, the first release gives 3
            // tasks, the second gives 2, and the third gives none. That is because limit(0) yields
            // an empty list, which is then skipped.
            tasksLeft -= tasks.size();
            if (!tasks.isEmpty()) {
                releases.add(new TaskSearchView.ReleaseTasksView(release, tasks));
            }
        }
        return new TaskSearchView(releases);
    }

    private boolean matches(TasksFilters filters, Task task) {
        // An empty status set accepts every status, and the title test is the case-insensitive
        // substring match.
        return titleMatches(filters.getFilter(), task.getTitle())
                && (filters.getStatuses().isEmpty() || filters.getStatuses().contains(task.getStatus()));
    }
}
