/*
 * Holds one username; the no-argument constructor leaves it null.
 */
package com.torrotro.xlrelease.views;

public class UserView {

    private String username;

    public UserView() {
    }

    public UserView(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
