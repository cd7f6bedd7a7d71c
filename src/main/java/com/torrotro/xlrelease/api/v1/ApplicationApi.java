/*
 * Exposes applications as JSON over HTTP under /api/v1/applications and as plain Java methods, and
 * each endpoint or method hands its work straight to ApplicationService. The HTTP handlers turn an
 * ApplicationForm into an Application before the service call and wrap the service's result in an
 * ApplicationView on the way out. The plain methods pass domain objects through unchanged. The
 * only state is the service, which Spring sets once through the constructor.
 */
package com.torrotro.xlrelease.api.v1;

import com.codahale.metrics.annotation.Timed;
import com.torrotro.xlplatform.documentation.PublicApi;
import com.torrotro.xlplatform.documentation.PublicApiMember;
import com.torrotro.xlplatform.documentation.ShowOnlyPublicApiMembers;
import com.torrotro.xlrelease.api.ApiService;
import com.torrotro.xlrelease.api.v1.filter.ApplicationFilters;
import com.torrotro.xlrelease.api.v1.form.ApplicationForm;
import com.torrotro.xlrelease.api.v1.views.ApplicationView;
import com.torrotro.xlrelease.domain.environments.Application;
import com.torrotro.xlrelease.environments.service.ApplicationService;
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
@Path("/api/v1/applications")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@AllCILevels
@PublicApi
@ShowOnlyPublicApiMembers
public class ApplicationApi implements ApiService {

    private ApplicationService applicationService;

    @Autowired
    public ApplicationApi(ApplicationService applicationService) {
        this.applicationService = applicationService;
    }

    /**
     * Creating is a POST on the collection root: the form becomes a domain Application, the
     * service stores it, and the stored result is what gets rendered back.
     */
    @Timed
    @POST
    public ApplicationView createApplication(final ApplicationForm applicationForm) {
        return ApplicationView.fromApplication(applicationService.createApplication(applicationForm.toApplication()));
    }

    /**
     * The id template requires the path to end in a segment starting with Application and keeps
     * every earlier segment, slashes included, so a request for Folder1/Application42 binds
     * applicationId to Folder1/Application42.
     */
    @Timed
    @GET
    @Path("/{applicationId:.*/Application[^/]*}")
    public ApplicationView getApplication(@PathParam("applicationId") final String applicationId) {
        return ApplicationView.fromApplication(applicationService.findApplicationById(applicationId));
    }

    @Timed
    @PUT
    @Path("/{applicationId:.*/Application[^/]*}")
    public ApplicationView updateApplication(@PathParam("applicationId") final String applicationId,
                                                         final ApplicationForm applicationForm) {
        // The id from the path replaces whatever id the form produced, so the URL alone decides
        // which application the service updates.
        final Application application = applicationForm.toApplication();
        application.setId(applicationId);
        return ApplicationView.fromApplication(applicationService.updateApplication(application));
    }

    @Timed
    @POST
    @Path("/search")
    public List<ApplicationView> searchApplications(final ApplicationFilters applicationFilters) {
        // Each Application the service finds becomes one view, so an empty service result gives an
        // empty JSON list.
        return applicationService.searchApplications(applicationFilters).stream().map(ApplicationView::fromApplication).collect(Collectors.toList());
    }

    @Timed
    @DELETE
    @PublicApiMember
    @Path("/{applicationId:.*/Application[^/]*}")
    public void deleteApplication(@PathParam("applicationId") final String applicationId) {
        // The method returns nothing, so a successful delete answers with an empty body (204 under
        // JAX-RS).
        this.applicationService.deleteApplication(applicationId);
    }

    // methods for public api

    @Timed
    @PublicApiMember
    public Application create(Application application) {
        // Unlike the HTTP handlers, these methods take and return domain Applications with no form
        // or view conversion.
        return applicationService.createApplication(application);
    }

    @Timed
    @PublicApiMember
    public Application getById(String applicationId) {
        return applicationService.findApplicationById(applicationId);
    }

    @Timed
    @PublicApiMember
    public Application update(Application application) {
        return applicationService.updateApplication(application);
    }

    @Timed
    @PublicApiMember
    public List<Application> search(ApplicationFilters filters) {
        return applicationService.searchApplications(filters);
    }

    // service name

    @Override
    public String serviceName() {
        // Fixed name this bean reports through ApiService.
        return "applicationApi";
    }
}
