/*
 * Decides whether the current user, read from User.AUTHENTICATED_USER, may act on releases and
 * tasks. Check methods throw NotAuthorizedException when nobody is signed in and
 * ForbiddenException when access is denied; the filter methods return the permitted subset
 * instead. Editing a release needs admin rights or ownership of the release. Working on a task is
 * also allowed for the task's owner or for a member of the role named as its team. Releases and
 * tasks are loaded through ReleaseService and TaskService, so unknown ids raise NotFoundException
 * before any permission is judged.
 */
package com.torrotro.xlrelease.security;

import com.torrotro.deployit.security.RoleService;
import com.torrotro.deployit.security.permission.Permission;
import com.torrotro.xlrelease.domain.Release;
import com.torrotro.xlrelease.domain.Task;
import com.torrotro.xlrelease.repository.Ids;
import com.torrotro.xlrelease.service.ReleaseService;
import com.torrotro.xlrelease.service.TaskService;

import java.util.List;

import javax.ws.rs.ForbiddenException;
import javax.ws.rs.NotAuthorizedException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import static com.torrotro.xlrelease.user.User.AUTHENTICATED_USER;

@Component
public class PermissionChecker {

    private ReleaseService releaseService;
    private TaskService taskService;
    private RoleService roleService;

    @Autowired
    public PermissionChecker(ReleaseService releaseService, TaskService taskService, RoleService roleService) {
        this.releaseService = releaseService;
        this.taskService = taskService;
        this.roleService = roleService;
    }

    public void checkSignedIn() {
        if (AUTHENTICATED_USER.getName() == null) {
            // The string becomes the challenge scheme of the 401 response.
            throw new NotAuthorizedException("Basic");
        }
    }

    public void checkAdmin() {
        if (!AUTHENTICATED_USER.isAdmin()) {
            throw new ForbiddenException();
        }
    }

    public void check(Permission permission) {
        checkAdmin();
    }

    public void checkView(String releaseId) {
        // Passes for any existing release and throws NotFoundException for an unknown id.
        releaseService.findById(releaseId);
    }

    public void checkViewTask(Task task) {
    }

    public void checkEdit(String releaseId) {
        checkReassignTaskPermission(releaseService.findById(releaseId));
    }

    public void checkEditTask(String releaseId) {
        checkEdit(releaseId);
    }

    public void checkReassignTaskPermission(Release release) {
        if (!canEdit(release)) {
            throw new ForbiddenException();
        }
    }

    public void checkIsAllowedToWorkOnTask(String taskId) {
        if (!canWorkOn(taskService.findById(taskId))) {
            throw new ForbiddenException();
        }
    }

    public void checkIsAllowedToCommentOnTask(String taskId) {
        checkIsAllowedToWorkOnTask(taskId);
    }

    public void checkReassignTaskToUser(String taskId, String owner) {
        checkIsAllowedToWorkOnTask(taskId);
    }

    /**
     * Unknown task ids throw NotFoundException from TaskService instead of being left out, and the
     * kept ids stay in input order.
     */
    public List<String> filterAllowedToWorkOnTasks(List<String> taskIds) {
        return taskIds.stream().filter(taskId -> canWorkOn(taskService.findById(taskId))).toList();
    }

    public List<String> filterAllowedToCommentOnTasks(List<String> taskIds) {
        return filterAllowedToWorkOnTasks(taskIds);
    }

    public List<String> filterRetryTasks(List<String> taskIds) {
        return filterAllowedToWorkOnTasks(taskIds);
    }

    public List<String> filterAbortTasks(List<String> taskIds) {
        return filterAllowedToWorkOnTasks(taskIds);
    }

    public void checkReopenTasksInRelease(List<String> taskIds) {
        // Each task id is cut to its release id, so "A/R/P/T" checks release "A/R". The first
        // release the user cannot edit throws and stops the loop.
        taskIds.forEach(taskId -> checkEdit(Ids.releaseIdFrom(taskId)));
    }

    public void checkReassignTasks(List<String> taskIds, String owner) {
        checkReopenTasksInRelease(taskIds);
    }

    public void checkDeleteTasks(List<String> taskIds) {
        checkReopenTasksInRelease(taskIds);
    }

    public boolean isAuthenticatedUserInRole(String roleName) {
        // Role assignments are read afresh on each call. A role counts when its name matches
        // exactly and its principals include the current user's name.
        return roleService.readRoleAssignments().stream()
                .anyMatch(role -> role.getName().equals(roleName) && role.getPrincipals().contains(AUTHENTICATED_USER.getName()));
    }

    private boolean canEdit(Release release) {
        return AUTHENTICATED_USER.isAdmin() || release.getOwner().equals(AUTHENTICATED_USER.getName());
    }

    private boolean canWorkOn(Task task) {
        // The tests run in order and stop at the first true one, so the owner and team lookups
        // happen only for users who cannot edit the release.
        return canEdit(task.getRelease()) || AUTHENTICATED_USER.getName().equals(task.getOwner()) || isAuthenticatedUserInRole(task.getTeam());
    }
}
