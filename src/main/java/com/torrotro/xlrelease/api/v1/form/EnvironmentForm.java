/*
 * Request body for an environment. toEnvironment copies the title and turns the stage id and each
 * label id into references built with ConfigurationItemStore.reference.
 */
package com.torrotro.xlrelease.api.v1.form;

import com.torrotro.xlrelease.domain.environments.Environment;
import com.torrotro.xlrelease.domain.environments.EnvironmentLabel;
import com.torrotro.xlrelease.domain.environments.EnvironmentStage;

import java.util.ArrayList;
import java.util.List;

import static com.torrotro.xlrelease.environments.service.ConfigurationItemStore.reference;

public class EnvironmentForm {
    private String title;
    private String stageId;
    /**
     * Starts empty, so a form without labels converts to an environment with an empty label list.
     */
    private List<String> labelIds = new ArrayList<>();

    public Environment toEnvironment() {
        Environment environment = new Environment();
        environment.setTitle(title);
        // The stage is submitted as a single id and becomes a single EnvironmentStage reference.
        environment.setStage(reference(EnvironmentStage::new, stageId));
        // Makes one EnvironmentLabel per id, keeping the submitted order.
        environment.setLabels(labelIds.stream().map(id -> reference(EnvironmentLabel::new, id)).toList());
        return environment;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public List<String> getLabelIds() {
        return labelIds;
    }

    public void setLabelIds(List<String> labelIds) {
        this.labelIds = labelIds;
    }
}
