// Stand-in for the platform's writer of transfer objects.
package com.torrotro.deployit.core.rest.api;

import com.torrotro.deployit.engine.api.security.RolePrincipals;
import com.torrotro.deployit.security.Role;

import java.util.List;

public class DtoWriter {

    public List<RolePrincipals> writeRoleAssignments(List<Role> roles) {
        return roles.stream().map(role -> new RolePrincipals(role, role.getPrincipals())).toList();
    }
}
