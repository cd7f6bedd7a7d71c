/*
 * Holds releases loaded once from the classpath resource releases.json when the bean is built,
 * keyed by id in file order. Each task gets a back-link to its release, which PermissionChecker
 * reads through task.getRelease().
 */
package com.torrotro.xlrelease.service;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.torrotro.xlrelease.domain.Release;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.ws.rs.NotFoundException;

import org.springframework.stereotype.Service;

@Service
public class ReleaseService {

    private final Map<String, Release> releases = new LinkedHashMap<>();

    public ReleaseService() throws IOException {
        try (InputStream in = getClass().getResourceAsStream("/releases.json")) {
            for (Release release : new ObjectMapper().readValue(in, Release[].class)) {
                release.allTasks().forEach(task -> task.setRelease(release));
                // A later release with the same id replaces the earlier one.
                releases.put(release.getId(), release);
            }
        }
    }

    public Release findById(String releaseId) {
        Release release = releases.get(releaseId);
        if (release == null) {
            throw new NotFoundException("Release " + releaseId + " not found");
        }
        return release;
    }

    public Release findByIdIncludingArchived(String releaseId) {
        return findById(releaseId);
    }

    public Collection<Release> findAll() {
        // Returns the map's live values view, not a copy.
        return releases.values();
    }
}
