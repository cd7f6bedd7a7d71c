// Stand-in for the platform's list of global permissions.
package com.torrotro.deployit.security.permission;

public final class PlatformPermissions {

    public static final Permission EDIT_SECURITY = new Permission();
}
