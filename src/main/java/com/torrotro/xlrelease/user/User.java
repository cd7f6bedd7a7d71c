/*
 * Each call asks BasicAuthenticationFilter for the username, so the one shared instance stores
 * nothing itself. Admin means the name is exactly "admin".
 */
package com.torrotro.xlrelease.user;

import com.torrotro.deployit.security.BasicAuthenticationFilter;

public class User {

    public static final User AUTHENTICATED_USER = new User();

    public String getName() {
        return BasicAuthenticationFilter.getUsername();
    }

    public boolean isAdmin() {
        return "admin".equals(getName());
    }
}
