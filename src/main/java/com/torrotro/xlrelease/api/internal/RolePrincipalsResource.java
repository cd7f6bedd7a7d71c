/*
 * Serves the global role endpoints under /roles: listing role names, listing each role with its
 * principals as user views, saving one role with its principals, and deleting a role by id. Reads
 * go through RoleService and are turned into RolePrincipals by the DtoWriter, while a save goes
 * the other way through the DtoReader. Saving works by delete-then-create, so a snapshot of the
 * stored roles is taken first and used to put the old role back if creation throws.
 */
package com.torrotro.xlrelease.api.internal;

import com.codahale.metrics.annotation.Timed;
import com.torrotro.deployit.core.rest.api.DtoReader;
import com.torrotro.deployit.core.rest.api.DtoWriter;
import com.torrotro.deployit.engine.api.security.RolePrincipals;
import com.torrotro.deployit.security.Role;
import com.torrotro.deployit.security.RoleService;
import com.torrotro.deployit.security.permission.PlatformPermissions;
import com.torrotro.xlrelease.security.PermissionChecker;
import com.torrotro.xlrelease.views.RolePrincipalsView;
import com.torrotro.xlrelease.views.RoleView;
import com.torrotro.xlrelease.views.UserView;
import com.torrotro.xlrelease.views.converters.UserViewConverter;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Path("/roles")
@Consumes("application/json")
@Produces("application/json")
@Controller
public class RolePrincipalsResource {

    private static final Logger logger = LoggerFactory.getLogger(RolePrincipalsResource.class);

    private PermissionChecker permissionChecker;
    private RoleService roleService;
    /**
     * The writer and reader are built here rather than injected; the writer turns stored Role
     * objects into RolePrincipals and the reader turns RolePrincipals back into Role objects.
     */
    private DtoWriter dtoWriter = new DtoWriter();
    private DtoReader dtoReader = new DtoReader();
    private UserViewConverter userViewConverter;

    @Autowired
    public RolePrincipalsResource(
            PermissionChecker permissionChecker,
            RoleService roleService,
            UserViewConverter userViewConverter) {
        this.permissionChecker = permissionChecker;
        this.roleService = roleService;
        this.userViewConverter = userViewConverter;
    }

    /**
     * Unlike the other three endpoints in this class, this one makes no EDIT_SECURITY check. It
     * returns the names in the order the service reads the assignments.
     */
    @GET
    @Timed
    @Path("names")
    public List<String> readRoleNames() {
        List<RolePrincipals> assignments = getRolePrincipalsList();
        return assignments.stream().map(assignment -> assignment.getRole().getName()).collect(Collectors.toList());
    }

    @GET
    @Timed
    @Path("principals")
    public List<RolePrincipalsView> readRolePrincipals() {
        permissionChecker.check(PlatformPermissions.EDIT_SECURITY);
        List<RolePrincipals> assignments = getRolePrincipalsList();
        return assignments.stream().map(this::getRolePrincipalsView).collect(Collectors.toList());
    }

    /**
     * Pairs the role view with its principals after they are converted by the UserViewConverter.
     */
    private RolePrincipalsView getRolePrincipalsView(RolePrincipals rolePrincipal) {
        RoleView roleView = new RoleView(rolePrincipal.getRole());
        List<UserView> userViews = userViewConverter.toUserView(rolePrincipal.getPrincipals());
        return new RolePrincipalsView(roleView, userViews);
    }

    @PUT
    @Timed
    @Path("principals")
    public void createOrUpdateGlobalRolePermission(RolePrincipalsView rolePrincipalsView) {
        permissionChecker.check(PlatformPermissions.EDIT_SECURITY);
        RolePrincipals rolePrincipals = rolePrincipalsView.toRolePrincipals();
        // The reader only works on lists, so the single assignment is wrapped in a one-element
        // list and the only result is taken back with get(0).
        Role role = dtoReader.readRoleAssignments(Collections.singletonList(rolePrincipals)).get(0);

        // An existing role is removed first and then stored again, or restored when that fails
        List<Role> storedRoles = roleService.readRoleAssignments();
        // When the id is "-1", nothing is deleted and the role goes straight to
        // createOrUpdateRole.
        if (!role.getId().equals("-1")) {
            roleService.deleteById(role.getId());
        }
        try {
            roleService.createOrUpdateRole(role);
        } catch (RuntimeException e) {
            logger.error(e.getMessage(), e);
            // Only snapshot entries with the same id are saved again; if the id was "-1" or was
            // not stored, nothing is restored. The caller receives a new exception naming the
            // role, and the original error only reaches the log.
            storedRoles.stream().filter(stored -> stored.getId().equals(role.getId())).forEach(roleService::createOrUpdateRole);
            throw new RuntimeException(String.format("Something went wrong while creating or updating role %s.", role.getName()));
        }
    }

    @DELETE
    @Timed
    @Path("principals/{roleId:.*}")
    public void deleteGlobalRolePermission(@PathParam("roleId") String roleId) {
        permissionChecker.check(PlatformPermissions.EDIT_SECURITY);
        roleService.deleteById(roleId);
    }

    /**
     * Shared by both GET endpoints: it reads every stored role assignment and converts the whole
     * list in one call.
     */
    private List<RolePrincipals> getRolePrincipalsList() {
        List<Role> roleAssignments = roleService.readRoleAssignments();
        return dtoWriter.writeRoleAssignments(roleAssignments);
    }
}
