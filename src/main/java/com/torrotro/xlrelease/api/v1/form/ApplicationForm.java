/*
 * Request body for an application. toApplication builds an Application from the title and turns
 * each submitted environment id into an Environment made by ConfigurationItemStore.reference.
 */
package com.torrotro.xlrelease.api.v1.form;

import com.torrotro.xlrelease.domain.environments.Application;
import com.torrotro.xlrelease.domain.environments.Environment;

import java.util.ArrayList;
import java.util.List;

import static com.torrotro.xlrelease.environments.service.ConfigurationItemStore.reference;

public class ApplicationForm {
    private String title;
    /**
     * Starts empty, so a form with no environment ids converts to an application with no
     * environments.
     */
    private List<String> environmentIds = new ArrayList<>();

    public Application toApplication() {
        Application application = new Application();
        application.setTitle(title);
        // Makes one Environment per id, in the submitted order; a null list stored through the
        // setter would throw here.
        application.setEnvironments(environmentIds.stream().map(id -> reference(Environment::new, id)).toList());
        return application;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<String> getEnvironmentIds() {
        return environmentIds;
    }

    public void setEnvironmentIds(List<String> environmentIds) {
        this.environmentIds = environmentIds;
    }
}
