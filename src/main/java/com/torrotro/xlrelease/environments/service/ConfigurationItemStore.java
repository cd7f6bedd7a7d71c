/*
 * Keeps every configuration item in one in-memory map keyed by id, shared by the environment,
 * stage, label, application and reservation services. Items of all types share the map, and typed
 * lookups filter by class, so an id that belongs to another type counts as missing. Insertion
 * order is kept, so findAll returns items in the order they were created.
 */
package com.torrotro.xlrelease.environments.service;

import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.ws.rs.NotFoundException;

import org.springframework.stereotype.Component;

@Component
public class ConfigurationItemStore {

    private final Map<String, BaseConfigurationItem> items = new LinkedHashMap<>();

    /**
     * Builds a bare item that carries only an id, usable as a reference that resolve later swaps
     * for the stored instance.
     */
    public static <T extends BaseConfigurationItem> T reference(Supplier<T> constructor, String id) {
        T item = constructor.get();
        item.setId(id);
        return item;
    }

    /**
     * Case-insensitive substring test: a filter of "prod" matches the title "Production". A null
     * or empty filter matches everything, and a null title matches only such filters.
     */
    public static boolean titleMatches(String filter, String title) {
        return filter == null || filter.isEmpty() || title != null && title.toLowerCase().contains(filter.toLowerCase());
    }

    public <T extends BaseConfigurationItem> T create(T item) {
        // The id is "Configuration/" plus the simple class name plus a 32-character hex UUID with
        // its dashes removed. It overwrites whatever id the item had.
        item.setId("Configuration/" + item.getClass().getSimpleName() + UUID.randomUUID().toString().replace("-", ""));
        items.put(item.getId(), item);
        return item;
    }

    public <T extends BaseConfigurationItem> T findById(Class<T> type, String id) {
        BaseConfigurationItem item = items.get(id);
        // isInstance is false for null, so a missing id and an item of the wrong type both raise
        // NotFoundException.
        if (!type.isInstance(item)) {
            throw new NotFoundException(type.getSimpleName() + " " + id + " not found");
        }
        return type.cast(item);
    }

    public <T extends BaseConfigurationItem> T resolve(Class<T> type, T reference) {
        return findById(type, reference.getId());
    }

    public <T extends BaseConfigurationItem> List<T> resolveAll(Class<T> type, List<T> references) {
        return references.stream().map(reference -> resolve(type, reference)).collect(Collectors.toList());
    }

    public <T extends BaseConfigurationItem> List<T> findAll(Class<T> type) {
        return items.values().stream().filter(type::isInstance).map(type::cast).toList();
    }

    public void delete(Class<? extends BaseConfigurationItem> type, String id) {
        // Looking the item up first makes deleting an unknown or wrongly typed id throw instead of
        // doing nothing.
        items.remove(findById(type, id).getId());
    }
}
