/*
 * Response shape for an environment stage, copying its id and title once in fromEnvironmentStage.
 */
package com.torrotro.xlrelease.api.v1.views;

import com.torrotro.xlrelease.domain.environments.EnvironmentStage;

public class EnvironmentStageView {
    private String id;
    private String title;

    public static EnvironmentStageView fromEnvironmentStage(EnvironmentStage stage) {
        EnvironmentStageView view = new EnvironmentStageView();
        view.id = stage.getId();
        view.title = stage.getTitle();
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
