/*
 * Manages environment labels under /api/v1/environments/labels, as JSON over HTTP and as plain
 * Java methods. Each handler first runs an EnvironmentSecurity check and then delegates to
 * EnvironmentLabelService: create for new labels, view for reads and searches, and edit for
 * updates and deletes. HTTP handlers turn an EnvironmentLabelForm into a domain label and render
 * results as EnvironmentLabelView, while the plain methods pass domain labels straight through.
 * Spring injects both collaborators once, and they are the only state.
 */
package com.torrotro.xlrelease.api.v1;

import com.codahale.metrics.annotation.Timed;
import com.torrotro.xlplatform.documentation.PublicApi;
import com.torrotro.xlplatform.documentation.PublicApiMember;
import com.torrotro.xlplatform.documentation.ShowOnlyPublicApiMembers;
import com.torrotro.xlrelease.api.ApiService;
import com.torrotro.xlrelease.api.v1.filter.EnvironmentLabelFilters;
import com.torrotro.xlrelease.api.v1.form.EnvironmentLabelForm;
import com.torrotro.xlrelease.api.v1.views.EnvironmentLabelView;
import com.torrotro.xlrelease.domain.environments.EnvironmentLabel;
import com.torrotro.xlrelease.environments.service.EnvironmentLabelService;
import com.torrotro.xlrelease.environments.service.EnvironmentSecurity;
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
@Path("/api/v1/environments/labels")
@Produces(MediaType.APPLICATION_JSON)
@Consumes(MediaType.APPLICATION_JSON)
@AllCILevels
@PublicApi
@ShowOnlyPublicApiMembers
public class EnvironmentLabelApi implements ApiService {

    private EnvironmentLabelService environmentLabelService;
    /**
     * This is the same EnvironmentSecurity used for environments; labels have no permission object
     * of their own here.
     */
    private EnvironmentSecurity environmentSecurity;

    @Autowired
    public EnvironmentLabelApi(EnvironmentLabelService environmentLabelService, EnvironmentSecurity environmentSecurity) {
        this.environmentLabelService = environmentLabelService;
        this.environmentSecurity = environmentSecurity;
    }

    @POST
    @Timed
    public EnvironmentLabelView createLabel(final EnvironmentLabelForm labelForm) {
        // The check comes before toLabel, so if it throws, the form is never converted.
        environmentSecurity.checkCreate();
        return EnvironmentLabelView.fromEnvironmentLabel(environmentLabelService.createLabel(labelForm.toLabel()));
    }

    /**
     * The template takes everything through a final segment beginning with EnvironmentLabel, so
     * Labels/EnvironmentLabel3 is passed whole to findLabelById.
     */
    @GET
    @Timed
    @Path("/{environmentLabelId:.*/EnvironmentLabel[^/]*}")
    public EnvironmentLabelView getLabelById(@PathParam("environmentLabelId") final String environmentLabelId) {
        environmentSecurity.checkView();
        return EnvironmentLabelView.fromEnvironmentLabel(environmentLabelService.findLabelById(environmentLabelId));
    }

    @Timed
    @PUT
    @Path("/{environmentLabelId:.*/EnvironmentLabel[^/]*}")
    public EnvironmentLabelView updateLabel(@PathParam("environmentLabelId") final String environmentLabelId,
                                            final EnvironmentLabelForm labelForm) {
        environmentSecurity.checkEdit();
        // The path id replaces any id the form set, making the URL the sole selector of the label
        // that gets updated.
        final EnvironmentLabel label = labelForm.toLabel();
        label.setId(environmentLabelId);
        return EnvironmentLabelView.fromEnvironmentLabel(environmentLabelService.updateLabel(label));
    }

    @POST
    @Timed
    @Path("/search")
    public List<EnvironmentLabelView> searchLabels(final EnvironmentLabelFilters filters) {
        environmentSecurity.checkView();
        // Each matching label becomes one view, and no matches give an empty list.
        return environmentLabelService.searchLabels(filters).stream().map(EnvironmentLabelView::fromEnvironmentLabel).collect(Collectors.toList());
    }

    @DELETE
    @Timed
    @PublicApiMember
    @Path("/{environmentLabelId:.*/EnvironmentLabel[^/]*}")
    public void delete(@PathParam("environmentLabelId") final String environmentLabelId) {
        // Deletion is guarded by the edit check and answers with an empty body because the method
        // is void.
        environmentSecurity.checkEdit();
        this.environmentLabelService.deleteLabel(environmentLabelId);
    }

    // methods for public api

    @Timed
    @PublicApiMember
    public EnvironmentLabel create(EnvironmentLabel environmentLabel) {
        // Plain-method create: it applies the same create check, but the caller supplies and
        // receives the domain EnvironmentLabel.
        environmentSecurity.checkCreate();
        return environmentLabelService.createLabel(environmentLabel);
    }

    @Timed
    @PublicApiMember
    public EnvironmentLabel getById(String id) {
        environmentSecurity.checkView();
        // Looks up by the exact id string given; unlike the HTTP handler, no path template
        // constrains its shape.
        return environmentLabelService.findLabelById(id);
    }

    @Timed
    @PublicApiMember
    public EnvironmentLabel update(EnvironmentLabel environmentLabel) {
        environmentSecurity.checkEdit();
        return environmentLabelService.updateLabel(environmentLabel);
    }

    @Timed
    @PublicApiMember
    public List<EnvironmentLabel> search(EnvironmentLabelFilters filters) {
        environmentSecurity.checkView();
        return environmentLabelService.searchLabels(filters);
    }

    // service name

    @Override
    public String serviceName() {
        // Fixed name this bean reports through ApiService.
        return "environmentLabelApi";
    }

}
