/*
 * Response shape for an environment that nests a stage view and one view per label, all filled in
 * fromEnvironment.
 */
package com.torrotro.xlrelease.api.v1.views;

import com.torrotro.xlrelease.domain.environments.Environment;

import java.util.List;

public class EnvironmentView {
    private String id;
    private String title;
    private EnvironmentStageView stage;
    private List<EnvironmentLabelView> labels;

    public static EnvironmentView fromEnvironment(Environment environment) {
        EnvironmentView view = new EnvironmentView();
        view.id = environment.getId();
        view.title = environment.getTitle();
        // fromEnvironmentStage reads the stage's fields, so this needs an environment that has a
        // stage.
        view.stage = EnvironmentStageView.fromEnvironmentStage(environment.getStage());
        // The labels are mapped one by one in order; an empty label list gives an empty view list.
        view.labels = environment.getLabels().stream().map(EnvironmentLabelView::fromEnvironmentLabel).toList();
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public EnvironmentStageView getStage() {
        return stage;
    }

    public List<EnvironmentLabelView> getLabels() {
        return labels;
    }
}
