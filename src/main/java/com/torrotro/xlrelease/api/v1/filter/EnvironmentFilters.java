/*
 * Bean of optional filter criteria for environments: a title, a stage and a list of labels.
 */
package com.torrotro.xlrelease.api.v1.filter;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentFilters {
    private String title;
    private String stage;
    /**
     * Starts empty, so an unset label filter reads as an empty list; setLabels can still replace
     * it with null.
     */
    private List<String> labels = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
