// Stand-in for the platform's global permission.
package com.torrotro.deployit.security.permission;

public class Permission {
}
