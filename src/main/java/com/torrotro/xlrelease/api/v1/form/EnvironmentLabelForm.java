/*
 * Request body for an environment label; toLabel copies the title and color into a new
 * EnvironmentLabel.
 */
package com.torrotro.xlrelease.api.v1.form;

import com.torrotro.xlrelease.domain.environments.EnvironmentLabel;

public class EnvironmentLabelForm {
    private String title;
    private String color;

    public EnvironmentLabel toLabel() {
        EnvironmentLabel label = new EnvironmentLabel();
        label.setTitle(title);
        label.setColor(color);
        return label;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
