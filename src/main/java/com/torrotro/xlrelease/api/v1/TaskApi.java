/*
 * Single-task entry points. Each call checks permissions, wraps the task id in a one-element list
 * and delegates to ReleaseActorService's list-based operations. Status actions share changeStatus,
 * which checks that the user may work on the task and turns an empty result into a
 * Checks.checkArgument failure. Type changes and deletions instead check edit rights on the task's
 * release.
 */
package com.torrotro.xlrelease.api.v1;

import com.torrotro.deployit.checks.Checks;
import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.xlrelease.actors.ReleaseActorService;
import com.torrotro.xlrelease.api.v1.forms.Comment;
import com.torrotro.xlrelease.domain.Task;
import com.torrotro.xlrelease.repository.Ids;
import com.torrotro.xlrelease.security.PermissionChecker;
import com.torrotro.xlrelease.service.TaskAccessService;

import java.util.List;
import java.util.function.BiFunction;

import javax.ws.rs.ForbiddenException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

import static com.torrotro.xlrelease.user.User.AUTHENTICATED_USER;
import static java.util.Collections.singletonList;

@Controller
public class TaskApi {

    private ReleaseActorService releaseActorService;
    private TaskAccessService taskAccessService;
    private PermissionChecker permissions;

    @Autowired
    public TaskApi(ReleaseActorService releaseActorService, TaskAccessService taskAccessService, PermissionChecker permissions) {
        this.releaseActorService = releaseActorService;
        this.taskAccessService = taskAccessService;
        this.permissions = permissions;
    }

    public void start(String taskId, Comment comment) {
        changeStatus(taskId, comment, releaseActorService::startTasks);
    }

    public void completeTask(String taskId, Comment comment) {
        changeStatus(taskId, comment, releaseActorService::completeTasks);
    }

    public void skipTask(String taskId, Comment comment) {
        // skipTasks takes a user, so the authenticated user is passed in explicitly to match the
        // other actions.
        changeStatus(taskId, comment, (taskIds, text) -> releaseActorService.skipTasks(taskIds, text, AUTHENTICATED_USER));
    }

    public void failTask(String taskId, Comment comment) {
        changeStatus(taskId, comment, releaseActorService::failTasksManually);
    }

    public void abortTask(String taskId, Comment comment) {
        changeStatus(taskId, comment, releaseActorService::abortTasks);
    }

    public void retryTask(String taskId, Comment comment) {
        changeStatus(taskId, comment, releaseActorService::retryTasks);
    }

    public void reopenTask(String taskId, Comment comment) {
        changeStatus(taskId, comment, releaseActorService::reopenTasks);
    }

    private void changeStatus(String taskId, Comment comment, BiFunction<List<String>, String, List<String>> action) {
        permissions.checkIsAllowedToWorkOnTask(taskId);
        // The Comment must not be null, but its text may be null or empty, in which case no
        // comment is recorded.
        List<String> updatedIds = action.apply(singletonList(taskId), comment.getComment());
        // For example, completing a PLANNED task fails here, because completeTasks moves only
        // IN_PROGRESS or FAILED tasks and so returns an empty list.
        Checks.checkArgument(!updatedIds.isEmpty(), "The status of task " + taskId + " does not allow this action.");
    }

    public Task changeTaskType(String taskId, String targetType) {
        // Edit rights are checked before the target type is parsed or compared.
        permissions.checkEditTask(Ids.releaseIdFrom(taskId));
        Type type = Type.valueOf(targetType);
        // A type that is missing from the set allowed for the current user is refused with a 403.
        if (!taskAccessService.getAllowedTaskTypesForAuthenticatedUser().contains(type)) {
            throw new ForbiddenException();
        }
        return releaseActorService.changeTaskType(taskId, type);
    }

    public void delete(String taskId) {
        permissions.checkEditTask(Ids.releaseIdFrom(taskId));
        // Deletion is not filtered by status; it removes the task from its parent container.
        releaseActorService.deleteTasks(singletonList(taskId));
    }
}
