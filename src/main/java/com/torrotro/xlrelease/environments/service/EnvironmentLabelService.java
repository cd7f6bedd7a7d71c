/*
 * Creates, finds, updates, searches and deletes environment labels in the shared
 * ConfigurationItemStore. Labels hold no references, so they are stored as given apart from the id
 * the store assigns.
 */
package com.torrotro.xlrelease.environments.service;

import com.torrotro.xlrelease.api.v1.filter.EnvironmentLabelFilters;
import com.torrotro.xlrelease.domain.environments.EnvironmentLabel;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.torrotro.xlrelease.environments.service.ConfigurationItemStore.titleMatches;

@Service
public class EnvironmentLabelService {

    private ConfigurationItemStore store;

    @Autowired
    public EnvironmentLabelService(ConfigurationItemStore store) {
        this.store = store;
    }

    public EnvironmentLabel createLabel(EnvironmentLabel label) {
        return store.create(label);
    }

    public EnvironmentLabel findLabelById(String id) {
        return store.findById(EnvironmentLabel.class, id);
    }

    /**
     * Only title and color are copied onto the stored label, and an unknown id throws
     * NotFoundException before anything changes.
     */
    public EnvironmentLabel updateLabel(EnvironmentLabel label) {
        EnvironmentLabel stored = findLabelById(label.getId());
        stored.setTitle(label.getTitle());
        stored.setColor(label.getColor());
        return stored;
    }

    /**
     * A null or empty title filter returns all labels in creation order.
     */
    public List<EnvironmentLabel> searchLabels(EnvironmentLabelFilters filters) {
        return store.findAll(EnvironmentLabel.class).stream()
                .filter(label -> titleMatches(filters.getTitle(), label.getTitle())).toList();
    }

    public void deleteLabel(String id) {
        store.delete(EnvironmentLabel.class, id);
    }
}
