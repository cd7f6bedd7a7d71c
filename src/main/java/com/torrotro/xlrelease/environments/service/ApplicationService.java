/*
 * Manages applications held in the shared ConfigurationItemStore: creating, finding, updating,
 * searching by title, deleting, and listing the applications tied to one environment. Before an
 * application is stored, or before its fields are copied onto the stored one, resolveReferences
 * swaps each environment reference for the store's own Environment instance. The environment lists
 * of stored applications therefore point at live store objects.
 */
package com.torrotro.xlrelease.environments.service;

import com.torrotro.xlrelease.api.v1.filter.ApplicationFilters;
import com.torrotro.xlrelease.domain.environments.Application;
import com.torrotro.xlrelease.domain.environments.Environment;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.torrotro.xlrelease.environments.service.ConfigurationItemStore.titleMatches;

@Service
public class ApplicationService {

    private ConfigurationItemStore store;

    @Autowired
    public ApplicationService(ConfigurationItemStore store) {
        this.store = store;
    }

    /**
     * The store assigns a fresh id, so any id sent with the application is replaced.
     */
    public Application createApplication(Application application) {
        return store.create(resolveReferences(application));
    }

    public Application findApplicationById(String id) {
        return store.findById(Application.class, id);
    }

    public Application updateApplication(Application application) {
        Application stored = findApplicationById(application.getId());
        // References are resolved before any field of stored changes. An unknown environment id
        // therefore throws NotFoundException and leaves stored as it was.
        resolveReferences(application);
        stored.setTitle(application.getTitle());
        stored.setEnvironments(application.getEnvironments());
        return stored;
    }

    /**
     * A null or empty title filter returns every application, in the order they were created.
     */
    public List<Application> searchApplications(ApplicationFilters filters) {
        return store.findAll(Application.class).stream()
                .filter(application -> titleMatches(filters.getTitle(), application.getTitle())).toList();
    }

    public void deleteApplication(String id) {
        store.delete(Application.class, id);
    }

    /**
     * An unknown environment id throws NotFoundException instead of giving an empty list. The
     * contains test relies on application lists holding the store's instances after
     * resolveReferences.
     */
    public List<Application> getApplicationsDeployableOnEnvironment(String environmentId) {
        Environment environment = store.findById(Environment.class, environmentId);
        return store.findAll(Application.class).stream()
                .filter(application -> application.getEnvironments().contains(environment)).toList();
    }

    private Application resolveReferences(Application application) {
        application.setEnvironments(store.resolveAll(Environment.class, application.getEnvironments()));
        return application;
    }
}
