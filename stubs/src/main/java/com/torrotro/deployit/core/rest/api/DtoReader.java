// Stand-in for the platform's reader of transfer objects.
package com.torrotro.deployit.core.rest.api;

import com.torrotro.deployit.engine.api.security.RolePrincipals;
import com.torrotro.deployit.security.Role;

import java.util.List;

public class DtoReader {

    public List<Role> readRoleAssignments(List<RolePrincipals> assignments) {
        return assignments.stream()
                .map(assignment -> new Role(assignment.getRole().getId(), assignment.getRole().getName(), assignment.getPrincipals())).toList();
    }
}
