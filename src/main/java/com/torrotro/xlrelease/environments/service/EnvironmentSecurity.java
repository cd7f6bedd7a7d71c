/*
 * Maps environment operations to permission checks: any signed-in user may view, and only admins
 * may create or edit. Failures surface as the exceptions that PermissionChecker throws.
 */
package com.torrotro.xlrelease.environments.service;

import com.torrotro.xlrelease.security.PermissionChecker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

/**
 * Primary makes this bean the one chosen when EnvironmentSecurity is injected, because the
 * reservation subclass is also of this type.
 */
@Primary
@Component
public class EnvironmentSecurity {

    private PermissionChecker permissionChecker;

    @Autowired
    public EnvironmentSecurity(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    public void checkView() {
        permissionChecker.checkSignedIn();
    }

    public void checkCreate() {
        permissionChecker.checkAdmin();
    }

    public void checkEdit() {
        permissionChecker.checkAdmin();
    }
}
