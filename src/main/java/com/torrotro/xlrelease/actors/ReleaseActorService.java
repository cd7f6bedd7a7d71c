/*
 * Applies task actions to the release model. It looks up releases and tasks through ReleaseService
 * and TaskService and changes the returned objects in place; no save call follows any change. A
 * task sits either in a phase's task list or in a parent task's subtask list, and tasksOf turns a
 * container id into whichever of these live lists it names. Every status action goes through
 * changeStatus, which moves only tasks whose current status is among the allowed ones and returns
 * the ids it actually moved.
 */
package com.torrotro.xlrelease.actors;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.xlrelease.domain.Comment;
import com.torrotro.xlrelease.domain.Phase;
import com.torrotro.xlrelease.domain.Task;
import com.torrotro.xlrelease.domain.TaskStatus;
import com.torrotro.xlrelease.repository.Ids;
import com.torrotro.xlrelease.service.ReleaseService;
import com.torrotro.xlrelease.service.TaskService;
import com.torrotro.xlrelease.user.User;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.google.common.base.Strings.isNullOrEmpty;
import static com.torrotro.xlrelease.domain.TaskStatus.*;
import static com.torrotro.xlrelease.user.User.AUTHENTICATED_USER;

@Service
public class ReleaseActorService {

    private ReleaseService releaseService;
    private TaskService taskService;

    @Autowired
    public ReleaseActorService(ReleaseService releaseService, TaskService taskService) {
        this.releaseService = releaseService;
        this.taskService = taskService;
    }

    public Task createTask(String containerId, Task task) {
        List<Task> container = tasksOf(containerId);
        // The id is the container id plus "/Task" plus the 32 hex digits of a random UUID with its
        // dashes removed. Cutting the id at its last '/' therefore gives back the container id,
        // and deleteTasks depends on that.
        task.setId(containerId + "/Task" + UUID.randomUUID().toString().replace("-", ""));
        task.setRelease(releaseService.findById(Ids.releaseIdFrom(containerId)));
        container.add(task);
        return task;
    }

    public List<String> startTasks(List<String> taskIds, String commentText) {
        // Each action below names its target status first and then the statuses it may leave from;
        // here PLANNED or PENDING becomes IN_PROGRESS.
        return changeStatus(taskIds, commentText, AUTHENTICATED_USER, IN_PROGRESS, PLANNED, PENDING);
    }

    public List<String> completeTasks(List<String> taskIds, String commentText) {
        return changeStatus(taskIds, commentText, AUTHENTICATED_USER, COMPLETED, IN_PROGRESS, FAILED);
    }

    /**
     * This is the only action that takes the comment author from its caller; the others always use
     * AUTHENTICATED_USER.
     */
    public List<String> skipTasks(List<String> taskIds, String commentText, User user) {
        return changeStatus(taskIds, commentText, user, SKIPPED, PLANNED, PENDING, IN_PROGRESS, FAILED);
    }

    public List<String> failTasksManually(List<String> taskIds, String commentText) {
        return changeStatus(taskIds, commentText, AUTHENTICATED_USER, FAILED, IN_PROGRESS);
    }

    public List<String> abortTasks(List<String> taskIds, String commentText) {
        return changeStatus(taskIds, commentText, AUTHENTICATED_USER, ABORTED, IN_PROGRESS);
    }

    public List<String> retryTasks(List<String> taskIds, String commentText) {
        return changeStatus(taskIds, commentText, AUTHENTICATED_USER, IN_PROGRESS, FAILED, ABORTED);
    }

    public List<String> reopenTasks(List<String> taskIds, String commentText) {
        return changeStatus(taskIds, commentText, AUTHENTICATED_USER, PLANNED, COMPLETED, SKIPPED);
    }

    /**
     * Tasks in any status outside allowedStatuses are left untouched and are not reported. For
     * example, completing A (IN_PROGRESS) and B (PLANNED) moves only A and returns only A's id. A
     * comment is added only when the text is neither null nor empty, and the given user is its
     * author.
     */
    private List<String> changeStatus(List<String> taskIds, String commentText, User user, TaskStatus target, TaskStatus... allowedStatuses) {
        List<Task> tasks = taskIds.stream().map(taskService::findById)
                .filter(task -> Arrays.asList(allowedStatuses).contains(task.getStatus())).toList();
        for (Task task : tasks) {
            task.setStatus(target);
            if (!isNullOrEmpty(commentText)) {
                addComment(task, commentText, user);
            }
        }
        // The ids come back in input order minus the tasks that were skipped. TaskApi treats an
        // empty list as a refused action.
        return tasks.stream().map(Task::getId).toList();
    }

    public Comment addCommentToTask(String taskId, String text) {
        return addComment(taskService.findById(taskId), text, AUTHENTICATED_USER);
    }

    /**
     * Returns the input ids unchanged, because every task receives the comment whatever its
     * status.
     */
    public List<String> addCommentToTasks(List<String> taskIds, String text) {
        taskIds.forEach(taskId -> addCommentToTask(taskId, text));
        return taskIds;
    }

    private Comment addComment(Task task, String text, User user) {
        // The author is stored as the user's name, and the comment is stamped with the current
        // time.
        Comment comment = new Comment(text, user.getName(), new Date());
        task.getComments().add(comment);
        return comment;
    }

    /**
     * Only the title, owner and team are copied, so a null value in the update clears the matching
     * field.
     */
    public Task updateTask(String taskId, Task update) {
        Task task = taskService.findById(taskId);
        task.setTitle(update.getTitle());
        task.setOwner(update.getOwner());
        task.setTeam(update.getTeam());
        return task;
    }

    public Task changeTaskType(String taskId, Type type) {
        Task task = taskService.findById(taskId);
        task.setType(type);
        return task;
    }

    /**
     * Each id is looked up twice, first to set the team and then to set the owner.
     */
    public List<String> reassignTasks(List<String> taskIds, String team, String owner) {
        taskIds.forEach(taskId -> {
            reassignTaskToTeam(taskId, team);
            reassignTaskToOwner(taskId, owner);
        });
        return taskIds;
    }

    public void reassignTaskToOwner(String taskId, String owner) {
        taskService.findById(taskId).setOwner(owner);
    }

    public void reassignTaskToTeam(String taskId, String team) {
        taskService.findById(taskId).setTeam(team);
    }

    public List<String> deleteTasks(List<String> taskIds) {
        // The parent container is the id cut at its last '/', so "R/Phase1/Task9" is removed from
        // "R/Phase1". Task does not override equals, so remove only matches the very instance that
        // findById returns, and it does nothing when no instance matches.
        taskIds.forEach(taskId -> tasksOf(taskId.substring(0, taskId.lastIndexOf('/'))).remove(taskService.findById(taskId)));
        return taskIds;
    }

    /**
     * Finds the phase in the container's release whose id equals containerId; when no phase
     * matches, containerId is treated as a task id and that task's subtasks are returned. The list
     * returned is the live one, so adding to it or removing from it changes the model.
     */
    private List<Task> tasksOf(String containerId) {
        return releaseService.findById(Ids.releaseIdFrom(containerId)).getPhases().stream()
                .filter(phase -> phase.getId().equals(containerId))
                .findFirst()
                .map(Phase::getTasks)
                .orElseGet(() -> taskService.findById(containerId).getTasks());
    }
}
