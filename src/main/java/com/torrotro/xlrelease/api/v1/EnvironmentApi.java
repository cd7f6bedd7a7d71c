/*
 * Serves environments as JSON over HTTP under /api/v1/environments and as plain Java methods, and
 * also lists each environment's reservations and the applications deployable on it. Every HTTP
 * handler and plain method first calls the matching EnvironmentSecurity check (create, view or
 * edit). Only then does it reach EnvironmentService, EnvironmentReservationService or
 * ApplicationService. HTTP handlers turn forms into domain objects on the way in and wrap results
 * in views on the way out, while the plain methods pass domain objects through. Spring sets the
 * four collaborators once through the constructor, and they are the only state.
 */
package com.torrotro.xlrelease.api.v1;

import com.codahale.metrics.annotation.Timed;
import com.torrotro.xlplatform.documentation.PublicApi;
import com.torrotro.xlplatform.documentation.PublicApiMember;
import com.torrotro.xlplatform.documentation.ShowOnlyPublicApiMembers;
import com.torrotro.xlrelease.api.ApiService;
import com.torrotro.xlrelease.api.v1.filter.EnvironmentFilters;
import com.torrotro.xlrelease.api.v1.form.EnvironmentForm;
import com.torrotro.xlrelease.api.v1.views.BaseApplicationView;
import com.torrotro.xlrelease.api.v1.views.EnvironmentReservationView;
import com.torrotro.xlrelease.api.v1.views.EnvironmentView;
import com.torrotro.xlrelease.domain.environments.Application;
import com.torrotro.xlrelease.domain.environments.Environment;
import com.torrotro.xlrelease.domain.environments.EnvironmentReservation;
import com.torrotro.xlrelease.environments.service.ApplicationService;
import com.torrotro.xlrelease.environments.service.EnvironmentReservationService;
import com.torrotro.xlrelease.environments.service.EnvironmentSecurity;
import com.torrotro.xlrelease.environments.service.EnvironmentService;
import com.torrotro.xlrelease.rest.AllCILevels;

import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Controller
@Path("/api/v1/environments")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@AllCILevels
@PublicApi
@ShowOnlyPublicApiMembers
public class EnvironmentApi implements ApiService {

    private EnvironmentService environmentService;
    /**
     * Permission gate that every method here consults before any service call.
     */
    private EnvironmentSecurity environmentSecurity;

    /**
     * Reservation and application lookups go to their own services; EnvironmentService is used
     * only for the environment records themselves.
     */
    private ApplicationService applicationService;
    private EnvironmentReservationService environmentReservationService;

    @Autowired
    public EnvironmentApi(EnvironmentService environmentService, EnvironmentSecurity environmentSecurity, ApplicationService applicationService, EnvironmentReservationService environmentReservationService) {
        this.environmentService = environmentService;
        this.environmentSecurity = environmentSecurity;
        this.applicationService = applicationService;
        this.environmentReservationService = environmentReservationService;
    }

    @Timed
    @POST
    public EnvironmentView createEnvironment(final EnvironmentForm environmentForm) {
        // The create check runs ahead of form conversion, so if it throws, nothing is converted or
        // stored.
        environmentSecurity.checkCreate();
        return EnvironmentView.fromEnvironment(environmentService.createEnvironment(environmentForm.toEnvironment()));
    }

    /**
     * The id template keeps everything up to a final segment starting with Environment, so
     * Folder1/Environment7 arrives whole as environmentId.
     */
    @Timed
    @GET
    @Path("/{environmentId:.*/Environment[^/]*}")
    public EnvironmentView getEnvironment(@PathParam("environmentId") final String environmentId) {
        environmentSecurity.checkView();
        return EnvironmentView.fromEnvironment(environmentService.findEnvironmentById(environmentId));
    }

    @Timed
    @PUT
    @Path("/{environmentId:.*/Environment[^/]*}")
    public EnvironmentView updateEnvironment(@PathParam("environmentId") final String environmentId,
                                                         final EnvironmentForm environmentForm) {
        // Edit is checked first. The path id then replaces any id the form carried, so the URL
        // picks the environment to update.
        environmentSecurity.checkEdit();
        final Environment environment = environmentForm.toEnvironment();
        environment.setId(environmentId);
        return EnvironmentView.fromEnvironment(environmentService.updateEnvironment(environment));
    }

    @Timed
    @POST
    @Path("/search")
    public List<EnvironmentView> searchEnvironments(final EnvironmentFilters environmentFilters) {
        environmentSecurity.checkView();
        return environmentService.searchEnvironments(environmentFilters).stream().map(EnvironmentView::fromEnvironment).collect(Collectors.toList());
    }

    /**
     * Lists one environment's reservations, fetched by environment id from the reservation service
     * and each wrapped in a reservation view.
     */
    @Timed
    @GET
    @Path("/{environmentId:.*/Environment[^/]*}/reservations")
    public List<EnvironmentReservationView> getReservationsForEnvironment(@PathParam("environmentId") final String environmentId) {
        environmentSecurity.checkView();
        return environmentReservationService.getReservationsByEnvironmentId(environmentId).stream().map(EnvironmentReservationView::fromEnvironmentReservation).collect(Collectors.toList());
    }

    /**
     * Lists the applications that the application service reports as deployable on this
     * environment, rendered as BaseApplicationView rather than ApplicationView.
     */
    @Timed
    @GET
    @Path("/{environmentId:.*/Environment[^/]*}/applications")
    public List<BaseApplicationView> getDeployableApplicationsForEnvironment(@PathParam("environmentId") final String environmentId) {
        environmentSecurity.checkView();
        return applicationService.getApplicationsDeployableOnEnvironment(environmentId).stream().map(BaseApplicationView::fromApplication).collect(Collectors.toList());
    }


    /**
     * Deleting is guarded by the edit check, not a separate delete check, and the void return
     * gives an empty response.
     */
    @Timed
    @DELETE
    @PublicApiMember
    @Path("/{environmentId:.*/Environment[^/]*}")
    public void delete(@PathParam("environmentId") final String environmentId) {
        environmentSecurity.checkEdit();
        this.environmentService.deleteEnvironment(environmentId);
    }

    // methods for public api

    @Timed
    @PublicApiMember
    public Environment create(Environment environment) {
        // These plain methods apply the same checks as their HTTP counterparts but take and return
        // domain objects, with no forms or views.
        environmentSecurity.checkCreate();
        return environmentService.createEnvironment(environment);
    }

    @Timed
    @PublicApiMember
    public Environment getById(String environmentId) {
        environmentSecurity.checkView();
        return environmentService.findEnvironmentById(environmentId);
    }

    @Timed
    @PublicApiMember
    public Environment update(Environment environment) {
        environmentSecurity.checkEdit();
        return environmentService.updateEnvironment(environment);
    }

    @Timed
    @PublicApiMember
    public List<Environment> search(EnvironmentFilters filters) {
        environmentSecurity.checkView();
        return environmentService.searchEnvironments(filters);
    }

    @Timed
    @PublicApiMember
    public List<EnvironmentReservation> getReservations(final String environmentId) {
        environmentSecurity.checkView();
        // Returns the raw reservation list for the environment, the same data that
        // getReservationsForEnvironment renders as views.
        return environmentReservationService.getReservationsByEnvironmentId(environmentId);
    }

    @Timed
    @PublicApiMember
    public List<Application> getDeployableApplications(final String environmentId) {
        environmentSecurity.checkView();
        return applicationService.getApplicationsDeployableOnEnvironment(environmentId);
    }

    // service name

    @Override
    public String serviceName() {
        // Fixed name this bean reports through ApiService.
        return "environmentApi";
    }
}
