// Stand-in for the platform's security role: a name and the user names that hold it.
package com.torrotro.deployit.security;

import java.util.List;

public class Role {

    private String id;
    private String name;
    private List<String> principals;

    public Role(String id, String name, List<String> principals) {
        this.id = id;
        this.name = name;
        this.principals = principals;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public List<String> getPrincipals() {
        return principals;
    }
}
