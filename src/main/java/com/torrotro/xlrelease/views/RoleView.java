/*
 * Carries a role's id and name copied from a Role, leaving its principals out.
 */
package com.torrotro.xlrelease.views;

import com.torrotro.deployit.security.Role;

public class RoleView {

    private String id;
    private String name;

    public RoleView() {
    }

    public RoleView(Role role) {
        this.id = role.getId();
        this.name = role.getName();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
