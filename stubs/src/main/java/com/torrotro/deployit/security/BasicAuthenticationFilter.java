// Stand-in for the platform's sign-in: the user name of HTTP Basic credentials, the password not checked.
package com.torrotro.deployit.security;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.ws.rs.container.ContainerRequestContext;
import javax.ws.rs.container.ContainerRequestFilter;
import javax.ws.rs.core.HttpHeaders;
import javax.ws.rs.core.Response;

public class BasicAuthenticationFilter implements ContainerRequestFilter {

    private static final ThreadLocal<String> USERNAME = new ThreadLocal<>();

    public static String getUsername() {
        return USERNAME.get();
    }

    public static void setUsername(String username) {
        USERNAME.set(username);
    }

    @Override
    public void filter(ContainerRequestContext request) {
        String authorization = request.getHeaderString(HttpHeaders.AUTHORIZATION);
        setUsername(null);
        if (authorization == null || !authorization.startsWith("Basic ")) {
            request.abortWith(Response.status(Response.Status.UNAUTHORIZED).header(HttpHeaders.WWW_AUTHENTICATE, "Basic").build());
            return;
        }
        String credentials = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8);
        setUsername(credentials.split(":", 2)[0]);
    }
}
