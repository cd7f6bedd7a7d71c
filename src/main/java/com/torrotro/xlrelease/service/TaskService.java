/*
 * Looks up tasks inside the releases held by ReleaseService, deriving each task's release from its
 * id.
 */
package com.torrotro.xlrelease.service;

import com.torrotro.xlrelease.domain.Task;
import com.torrotro.xlrelease.repository.Ids;
import com.torrotro.xlrelease.repository.query.TaskBasicData;

import java.util.List;

import javax.ws.rs.NotFoundException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TaskService {

    private ReleaseService releaseService;

    @Autowired
    public TaskService(ReleaseService releaseService) {
        this.releaseService = releaseService;
    }

    public Task findById(String taskId) {
        // An unknown release and a release that lacks the task both throw NotFoundException.
        return releaseService.findById(Ids.releaseIdFrom(taskId)).allTasks().stream()
                .filter(task -> task.getId().equals(taskId))
                .findFirst()
                .orElseThrow(() -> new NotFoundException("Task " + taskId + " not found"));
    }

    public Task findByIdIncludingArchived(String taskId) {
        return findById(taskId);
    }

    public List<TaskBasicData> findTasksForPolling(List<String> taskIds) {
        // Results keep the input order, and a single unknown id fails the whole call.
        return taskIds.stream().map(this::findById)
                .map(task -> new TaskBasicData(task.getId(), task.getStatus(), task.getStatusLine())).toList();
    }
}
