/*
 * Holds the title from a stage request body and builds a new stage from it, with the id cleared so
 * that the caller assigns it.
 */
package com.torrotro.xlrelease.api.v1.form;

import com.torrotro.xlrelease.domain.environments.EnvironmentStage;

public class EnvironmentStageForm {
    private String title;

    public EnvironmentStage toStage() {
        EnvironmentStage stage = new EnvironmentStage();
        stage.setId(null);
        stage.setTitle(title);
        return stage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
