// Stand-in for the platform's role store, kept in memory.
package com.torrotro.deployit.security;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
public class RoleService {

    private final Map<String, Role> roles = new LinkedHashMap<>();
    private int lastId;

    public List<Role> readRoleAssignments() {
        return new ArrayList<>(roles.values());
    }

    public void createOrUpdateRole(Role role) {
        if (roles.values().stream().anyMatch(stored -> stored.getName().equals(role.getName()) && !stored.getId().equals(role.getId()))) {
            throw new RuntimeException("A role named " + role.getName() + " exists already.");
        }
        if (role.getId().equals("-1")) {
            role.setId(String.valueOf(++lastId));
        }
        roles.put(role.getId(), role);
    }

    public void deleteById(String id) {
        roles.remove(id);
    }
}
