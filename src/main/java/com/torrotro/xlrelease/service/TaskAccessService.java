/*
 * Keeps which roles may use each task type, held in memory by type name and replaced per type by
 * updateTaskAccesses. A type with no entry has an empty role list.
 * getAllowedTaskTypesForAuthenticatedUser turns these entries into the types the current user may
 * use, asking PermissionChecker about role membership.
 */
package com.torrotro.xlrelease.service;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.xlrelease.api.v1.views.TaskAccessView;
import com.torrotro.xlrelease.domain.TaskDefinition;
import com.torrotro.xlrelease.security.PermissionChecker;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.torrotro.xlrelease.user.User.AUTHENTICATED_USER;

@Service
public class TaskAccessService {

    private final Map<String, List<String>> rolesByTaskType = new HashMap<>();
    private PermissionChecker permissions;

    @Autowired
    public TaskAccessService(PermissionChecker permissions) {
        this.permissions = permissions;
    }

    public Collection<TaskDefinition> getTaskDefinitions() {
        return Type.all().stream().map(TaskDefinition::new).toList();
    }

    public List<TaskAccessView> getTaskAccesses() {
        return Type.all().stream().map(type -> new TaskAccessView(type.getName(), rolesOf(type))).toList();
    }

    public void updateTaskAccesses(List<TaskAccessView> taskAccesses) {
        // Only the listed types change, and when a type appears twice the last entry wins.
        taskAccesses.forEach(taskAccess -> rolesByTaskType.put(taskAccess.getTaskType(), taskAccess.getRoles()));
    }

    public List<Type> getAllowedTaskTypesForAuthenticatedUser() {
        // Admins get every type, and a type with no roles is open to everyone. Otherwise one
        // shared role is enough: a type with roles ops and qa is allowed for a user in qa.
        return Type.all().stream()
                .filter(type -> AUTHENTICATED_USER.isAdmin() || rolesOf(type).isEmpty()
                        || rolesOf(type).stream().anyMatch(permissions::isAuthenticatedUserInRole)).toList();
    }

    private List<String> rolesOf(Type type) {
        return rolesByTaskType.getOrDefault(type.getName(), List.of());
    }
}
