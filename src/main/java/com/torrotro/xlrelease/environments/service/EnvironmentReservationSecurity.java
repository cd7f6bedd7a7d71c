/*
 * A bean with the same view, create and edit checks as EnvironmentSecurity, which can be injected
 * separately by its own type.
 */
package com.torrotro.xlrelease.environments.service;

import com.torrotro.xlrelease.security.PermissionChecker;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class EnvironmentReservationSecurity extends EnvironmentSecurity {

    @Autowired
    public EnvironmentReservationSecurity(PermissionChecker permissionChecker) {
        super(permissionChecker);
    }
}
