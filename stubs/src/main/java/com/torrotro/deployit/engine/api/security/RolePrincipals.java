// Stand-in for the platform's transfer object of a role and the user names that hold it.
package com.torrotro.deployit.engine.api.security;

import com.torrotro.deployit.security.Role;

import java.util.List;

public class RolePrincipals {

    private Role role;
    private List<String> principals;

    public RolePrincipals(Role role, List<String> principals) {
        this.role = role;
        this.principals = principals;
    }

    public Role getRole() {
        return role;
    }

    public List<String> getPrincipals() {
        return principals;
    }
}
