/*
 * Search result grouped by release: each ReleaseTasksView holds a release's id and title with the
 * TaskFullView entries found in it.
 */
package com.torrotro.xlrelease.views;

import com.torrotro.xlrelease.domain.Release;

import java.util.List;

public class TaskSearchView {

    private List<ReleaseTasksView> releases;

    public TaskSearchView(List<ReleaseTasksView> releases) {
        this.releases = releases;
    }

    public List<ReleaseTasksView> getReleases() {
        return releases;
    }

    public static class ReleaseTasksView {

        private String id;
        private String title;
        private List<TaskFullView> tasks;

        public ReleaseTasksView(Release release, List<TaskFullView> tasks) {
            this.id = release.getId();
            this.title = release.getTitle();
            // Both constructors keep the given list itself, not a copy, so later changes to it
            // show through the getters.
            this.tasks = tasks;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<TaskFullView> getTasks() {
            return tasks;
        }
    }
}
