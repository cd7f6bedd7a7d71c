/*
 * Pairs a role with its principal users and converts them into RolePrincipals.
 */
package com.torrotro.xlrelease.views;

import com.torrotro.deployit.engine.api.security.RolePrincipals;
import com.torrotro.deployit.security.Role;

import java.util.ArrayList;
import java.util.List;

public class RolePrincipalsView {

    private RoleView role;
    private List<UserView> principals = new ArrayList<>();

    public RolePrincipalsView() {
    }

    public RolePrincipalsView(RoleView role, List<UserView> principals) {
        this.role = role;
        this.principals = principals;
    }

    /**
     * The same username list serves as both the Role's principals and the RolePrincipals list.
     * role must be set first, or the call fails with a NullPointerException.
     */
    public RolePrincipals toRolePrincipals() {
        List<String> usernames = principals.stream().map(UserView::getUsername).toList();
        return new RolePrincipals(new Role(role.getId(), role.getName(), usernames), usernames);
    }

    public RoleView getRole() {
        return role;
    }

    public List<UserView> getPrincipals() {
        return principals;
    }
}
