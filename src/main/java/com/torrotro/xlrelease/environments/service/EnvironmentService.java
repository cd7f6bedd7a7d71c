/*
 * Manages environments in the shared ConfigurationItemStore; each environment is linked to one
 * stage and a list of labels. resolveReferences turns the stage and label references into the
 * store's instances before an environment is created, or before its fields are copied during
 * update. Stored environments therefore point at stored stages and labels.
 */
package com.torrotro.xlrelease.environments.service;

import com.torrotro.xlrelease.api.v1.filter.EnvironmentFilters;
import com.torrotro.xlrelease.domain.environments.Environment;
import com.torrotro.xlrelease.domain.environments.EnvironmentLabel;
import com.torrotro.xlrelease.domain.environments.EnvironmentStage;

import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.torrotro.xlrelease.environments.service.ConfigurationItemStore.titleMatches;

@Service
public class EnvironmentService {

    private ConfigurationItemStore store;

    @Autowired
    public EnvironmentService(ConfigurationItemStore store) {
        this.store = store;
    }

    public Environment createEnvironment(Environment environment) {
        return store.create(resolveReferences(environment));
    }

    public Environment findEnvironmentById(String id) {
        return store.findById(Environment.class, id);
    }

    public Environment updateEnvironment(Environment environment) {
        Environment stored = findEnvironmentById(environment.getId());
        // Resolving first means an unknown stage or label id throws NotFoundException before
        // stored is changed.
        resolveReferences(environment);
        stored.setTitle(environment.getTitle());
        stored.setStage(environment.getStage());
        stored.setLabels(environment.getLabels());
        return stored;
    }

    /**
     * All three filters must pass. Title and stage title use the case-insensitive substring test,
     * while every requested label title must appear exactly among the environment's label titles.
     * With a label filter of a and b, an environment labelled a, b and c matches, and one labelled
     * only a does not; an empty label filter matches every environment.
     */
    public List<Environment> searchEnvironments(EnvironmentFilters filters) {
        return store.findAll(Environment.class).stream()
                .filter(environment -> titleMatches(filters.getTitle(), environment.getTitle()))
                .filter(environment -> titleMatches(filters.getStage(), environment.getStage().getTitle()))
                .filter(environment -> environment.getLabels().stream().map(EnvironmentLabel::getTitle)
                        .collect(Collectors.toSet()).containsAll(filters.getLabels())).toList();
    }

    public void deleteEnvironment(String id) {
        store.delete(Environment.class, id);
    }

    private Environment resolveReferences(Environment environment) {
        environment.setStage(store.resolve(EnvironmentStage.class, environment.getStage()));
        environment.setLabels(store.resolveAll(EnvironmentLabel.class, environment.getLabels()));
        return environment;
    }
}
