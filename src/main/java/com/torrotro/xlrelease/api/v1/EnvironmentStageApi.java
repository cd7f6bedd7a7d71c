/*
 * Offers create, read, update, delete and search of environment stages in two forms: JSON REST
 * endpoints, and plain public-API methods that take and return domain stages. Every method first
 * runs one of the view, create or edit checks, then hands off to the stage service. The REST
 * variants also turn forms into stages on the way in and stages into views on the way out. The
 * only state is the two collaborators injected once through the constructor.
 */
package com.torrotro.xlrelease.api.v1;

import com.codahale.metrics.annotation.Timed;
import com.torrotro.xlplatform.documentation.PublicApi;
import com.torrotro.xlplatform.documentation.PublicApiMember;
import com.torrotro.xlplatform.documentation.ShowOnlyPublicApiMembers;
import com.torrotro.xlrelease.api.ApiService;
import com.torrotro.xlrelease.api.v1.filter.EnvironmentStageFilters;
import com.torrotro.xlrelease.api.v1.form.EnvironmentStageForm;
import com.torrotro.xlrelease.api.v1.views.EnvironmentStageView;
import com.torrotro.xlrelease.domain.environments.EnvironmentStage;
import com.torrotro.xlrelease.environments.service.EnvironmentSecurity;
import com.torrotro.xlrelease.environments.service.EnvironmentStageService;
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

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

import static javax.ws.rs.core.MediaType.APPLICATION_JSON;

@Path("/api/v1/environments/stages")
@AllCILevels
@Consumes(APPLICATION_JSON)
@Produces(APPLICATION_JSON)
@Controller
@PublicApi
@ShowOnlyPublicApiMembers
public class EnvironmentStageApi implements ApiService {

    private EnvironmentStageService environmentStageService;
    private EnvironmentSecurity environmentSecurity;

    @Override
    public String serviceName() {
        return "environmentStageApi";
    }

    @Autowired
    public EnvironmentStageApi(EnvironmentStageService environmentStageService, EnvironmentSecurity environmentSecurity) {
        this.environmentStageService = environmentStageService;
        this.environmentSecurity = environmentSecurity;
    }

    @POST
    @Timed
    public EnvironmentStageView createStage(EnvironmentStageForm stageForm) {
        // The create check runs before the form is converted and before the service is called.
        environmentSecurity.checkCreate();
        return EnvironmentStageView.fromEnvironmentStage(environmentStageService.createStage(stageForm.toStage()));
    }

    @GET
    @Timed
    @Path("/{environmentStageId:.*/EnvironmentStage[^/]*}")
    public EnvironmentStageView getStageById(@PathParam("environmentStageId") String environmentStageId) {
        environmentSecurity.checkView();
        return EnvironmentStageView.fromEnvironmentStage(environmentStageService.findStageById(environmentStageId));
    }

    @PUT
    @Timed
    @Path("/{environmentStageId:.*/EnvironmentStage[^/]*}")
    public EnvironmentStageView updateStage(@PathParam("environmentStageId") String environmentStageId, EnvironmentStageForm stageForm) {
        environmentSecurity.checkEdit();
        // The form always yields a stage whose id is null, so the id from the path has to be set
        // before the service is called.
        EnvironmentStage stage = stageForm.toStage();
        stage.setId(environmentStageId);
        return EnvironmentStageView.fromEnvironmentStage(environmentStageService.updateStage(stage));
    }

    @POST
    @Timed
    @Path("/search")
    public List<EnvironmentStageView> searchStages(EnvironmentStageFilters filters) {
        environmentSecurity.checkView();
        // Each stage found is mapped to a view, and an empty result gives an empty list.
        return environmentStageService.searchStages(filters).stream()
                .map(EnvironmentStageView::fromEnvironmentStage)
                .collect(Collectors.toList());
    }

    @DELETE
    @PublicApiMember
    @Timed
    @Path("/{environmentStageId:.*/EnvironmentStage[^/]*}")
    public void delete(@PathParam("environmentStageId") String environmentStageId) {
        // Deleting needs the same edit check as updating.
        environmentSecurity.checkEdit();
        environmentStageService.deleteStage(environmentStageId);
    }

    /**
     * Unlike the REST methods, these have no HTTP annotations and pass domain stages straight
     * through, with no form or view conversion.
     */
    @PublicApiMember
    @Timed
    public EnvironmentStage create(EnvironmentStage environmentStage) {
        environmentSecurity.checkCreate();
        return environmentStageService.createStage(environmentStage);
    }

    @PublicApiMember
    @Timed
    public EnvironmentStage getById(String environmentStageId) {
        environmentSecurity.checkView();
        return environmentStageService.findStageById(environmentStageId);
    }

    @PublicApiMember
    @Timed
    public EnvironmentStage update(EnvironmentStage environmentStage) {
        // No path id is applied here, so the caller must already have set the id on the stage.
        environmentSecurity.checkEdit();
        return environmentStageService.updateStage(environmentStage);
    }

    @PublicApiMember
    @Timed
    public List<EnvironmentStage> search(EnvironmentStageFilters filters) {
        environmentSecurity.checkView();
        return environmentStageService.searchStages(filters);
    }

}
