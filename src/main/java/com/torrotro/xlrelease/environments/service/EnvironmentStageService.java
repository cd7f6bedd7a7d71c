/*
 * Creates, finds, updates, searches and deletes environment stages in the shared
 * ConfigurationItemStore. Stages carry no references and are stored as given apart from the
 * assigned id.
 */
package com.torrotro.xlrelease.environments.service;

import com.torrotro.xlrelease.api.v1.filter.EnvironmentStageFilters;
import com.torrotro.xlrelease.domain.environments.EnvironmentStage;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.torrotro.xlrelease.environments.service.ConfigurationItemStore.titleMatches;

@Service
public class EnvironmentStageService {

    private ConfigurationItemStore store;

    @Autowired
    public EnvironmentStageService(ConfigurationItemStore store) {
        this.store = store;
    }

    public EnvironmentStage createStage(EnvironmentStage stage) {
        return store.create(stage);
    }

    public EnvironmentStage findStageById(String id) {
        return store.findById(EnvironmentStage.class, id);
    }

    /**
     * Only the title is copied. Environments hold this same stored instance, so they see the new
     * title.
     */
    public EnvironmentStage updateStage(EnvironmentStage stage) {
        EnvironmentStage stored = findStageById(stage.getId());
        stored.setTitle(stage.getTitle());
        return stored;
    }

    /**
     * A null or empty title filter returns every stage.
     */
    public List<EnvironmentStage> searchStages(EnvironmentStageFilters filters) {
        return store.findAll(EnvironmentStage.class).stream()
                .filter(stage -> titleMatches(filters.getTitle(), stage.getTitle())).toList();
    }

    public void deleteStage(String id) {
        store.delete(EnvironmentStage.class, id);
    }
}
