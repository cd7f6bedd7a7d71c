/*
 * Handles environment reservations under /api/v1/environments/reservations, as JSON over HTTP and
 * as plain Java methods. Every handler first calls EnvironmentReservationSecurity (create, view or
 * edit) and then works through EnvironmentReservationService. ApplicationService is used only to
 * resolve an application when one is attached to a reservation. The service returns search results
 * as a map from each Environment to its reservations. The HTTP search turns each entry into one
 * search view, while the plain search re-keys the map by environment id. Spring injects the three
 * collaborators once, and they are the only state.
 */
package com.torrotro.xlrelease.api.v1;

import com.codahale.metrics.annotation.Timed;
import com.torrotro.xlplatform.documentation.PublicApi;
import com.torrotro.xlplatform.documentation.PublicApiMember;
import com.torrotro.xlplatform.documentation.ShowOnlyPublicApiMembers;
import com.torrotro.xlrelease.api.ApiService;
import com.torrotro.xlrelease.api.v1.filter.ReservationFilters;
import com.torrotro.xlrelease.api.v1.form.EnvironmentReservationForm;
import com.torrotro.xlrelease.api.v1.views.EnvironmentReservationView;
import com.torrotro.xlrelease.api.v1.views.search.EnvironmentReservationSearchView;
import com.torrotro.xlrelease.domain.environments.Application;
import com.torrotro.xlrelease.domain.environments.Environment;
import com.torrotro.xlrelease.domain.environments.EnvironmentReservation;
import com.torrotro.xlrelease.environments.service.ApplicationService;
import com.torrotro.xlrelease.environments.service.EnvironmentReservationSecurity;
import com.torrotro.xlrelease.environments.service.EnvironmentReservationService;
import com.torrotro.xlrelease.rest.AllCILevels;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.MediaType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

@Controller
@Path("/api/v1/environments/reservations")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@AllCILevels
@PublicApi
@ShowOnlyPublicApiMembers
public class EnvironmentReservationApi implements ApiService {

    private EnvironmentReservationService environmentReservationService;
    /**
     * Reservation-specific permission checks, separate from the environment checks used by the
     * environment endpoints.
     */
    private EnvironmentReservationSecurity environmentReservationSecurity;
    private ApplicationService applicationService;

    @Autowired
    public EnvironmentReservationApi(EnvironmentReservationService environmentReservationService, EnvironmentReservationSecurity environmentReservationSecurity, ApplicationService applicationService) {
        this.environmentReservationService = environmentReservationService;
        this.environmentReservationSecurity = environmentReservationSecurity;
        this.applicationService = applicationService;
    }

    @POST
    @Timed
    public EnvironmentReservationView createReservation(final EnvironmentReservationForm environmentReservationForm) {
        environmentReservationSecurity.checkCreate();
        // The create check comes first. Then the form becomes a domain reservation handed to the
        // service, and the view is built from the reservation the service returns.
        final EnvironmentReservation environmentReservation = environmentReservationForm.toEnvironmentReservation();
        return EnvironmentReservationView.fromEnvironmentReservation(environmentReservationService.createReservation(environmentReservation));
    }

    /**
     * The template keeps everything up to a final segment starting with EnvironmentReservation, so
     * Env1/EnvironmentReservation5 reaches findReservationById whole.
     */
    @GET
    @Timed
    @Path("/{environmentReservationId:.*/EnvironmentReservation[^/]*}")
    public EnvironmentReservationView getReservation(@PathParam("environmentReservationId") final String environmentReservationId) {
        environmentReservationSecurity.checkView();
        return EnvironmentReservationView.fromEnvironmentReservation(environmentReservationService.findReservationById(environmentReservationId));
    }

    @Timed
    @PUT
    @Path("/{environmentReservationId:.*/EnvironmentReservation[^/]*}")
    public EnvironmentReservationView updateReservation(@PathParam("environmentReservationId") final String environmentReservationId,
                                                        final EnvironmentReservationForm environmentReservationForm) {
        environmentReservationSecurity.checkEdit();
        final EnvironmentReservation environmentReservation = environmentReservationForm.toEnvironmentReservation();
        // The path id replaces any id from the form, so the URL selects the reservation that gets
        // updated.
        environmentReservation.setId(environmentReservationId);
        return EnvironmentReservationView.fromEnvironmentReservation(environmentReservationService.updateReservation(environmentReservation));
    }

    @POST
    @Timed
    @Path("/search")
    public List<EnvironmentReservationSearchView> searchReservations(final ReservationFilters filters) {
        environmentReservationSecurity.checkView();
        // Validation sits between the view check and the search; if validate throws, the service
        // is never queried.
        filters.validate();
        // Each map entry, one environment with its reservation list, becomes one search view, so
        // the result holds one element per environment the service returned, in the map's
        // iteration order.
        return environmentReservationService.searchReservations(filters).entrySet().stream().map(e -> EnvironmentReservationSearchView.from(e.getKey(), e.getValue())).collect(Collectors.toList());
    }

    @DELETE
    @Timed
    @PublicApiMember
    @Path("/{environmentReservationId:.*/EnvironmentReservation[^/]*}")
    public void delete(@PathParam("environmentReservationId") final String environmentReservationId) {
        // Removal needs the edit check and returns an empty response body.
        environmentReservationSecurity.checkEdit();
        this.environmentReservationService.deleteReservation(environmentReservationId);
    }

    /**
     * A POST on a single reservation's path attaches the application named by the applicationId
     * query parameter, for example POST
     * .../Env1/EnvironmentReservation5?applicationId=Apps/Application2.
     */
    @POST
    @Timed
    @PublicApiMember
    @Path("/{environmentReservationId:.*/EnvironmentReservation[^/]*}")
    public void addApplication(@PathParam("environmentReservationId") final String environmentReservationId,
                               @QueryParam("applicationId") final String applicationId) {
        environmentReservationSecurity.checkEdit();
        // Both objects are loaded first, then the application is added to the reservation in
        // memory. The change is stored only by the updateReservation call that follows, and
        // nothing is returned to the caller.
        final EnvironmentReservation environmentReservation = environmentReservationService.findReservationById(environmentReservationId);
        final Application application = applicationService.findApplicationById(applicationId);
        environmentReservation.addApplication(application);
        environmentReservationService.updateReservation(environmentReservation);
    }

    // methods for public api

    @Timed
    @PublicApiMember
    public EnvironmentReservation create(EnvironmentReservation environmentReservation) {
        // Plain-method create with the same create check, taking and returning domain
        // reservations.
        environmentReservationSecurity.checkCreate();
        return environmentReservationService.createReservation(environmentReservation);
    }

    @Timed
    @PublicApiMember
    public EnvironmentReservation getById(final String environmentReservationId) {
        environmentReservationSecurity.checkView();
        return environmentReservationService.findReservationById(environmentReservationId);
    }

    @Timed
    @PublicApiMember
    public EnvironmentReservation update(EnvironmentReservation environmentReservation) {
        environmentReservationSecurity.checkEdit();
        return environmentReservationService.updateReservation(environmentReservation);
    }

    @Timed
    @PublicApiMember
    public Map<String, List<EnvironmentReservation>> search(ReservationFilters filters) {
        environmentReservationSecurity.checkView();
        final Map<Environment, List<EnvironmentReservation>> searchResults = environmentReservationService.searchReservations(filters);
        // Re-keys the service's map by each environment's id. Collectors.toMap throws
        // IllegalStateException if two environments share an id, and NullPointerException on a
        // null reservation list.
        return searchResults.entrySet().stream().collect(Collectors.toMap(entry -> entry.getKey().getId(), Map.Entry::getValue));
    }

    @Timed
    @PublicApiMember
    public boolean hasReservation(final String environmentId, final String applicationId) {
        environmentReservationSecurity.checkView();
        // Answers whether the service reports a reservation that ties this environment to this
        // application, guarded by the view check.
        return environmentReservationService.existsReservation(environmentId, applicationId);
    }

    // service name

    @Override
    public String serviceName() {
        // Fixed name this bean reports through ApiService.
        return "environmentReservationApi";
    }
}
