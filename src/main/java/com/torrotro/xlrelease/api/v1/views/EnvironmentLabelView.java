/*
 * Response shape for an environment label, copying its id, title and color once in
 * fromEnvironmentLabel.
 */
package com.torrotro.xlrelease.api.v1.views;

import com.torrotro.xlrelease.domain.environments.EnvironmentLabel;

public class EnvironmentLabelView {
    private String id;
    private String title;
    private String color;

    public static EnvironmentLabelView fromEnvironmentLabel(EnvironmentLabel label) {
        EnvironmentLabelView view = new EnvironmentLabelView();
        view.id = label.getId();
        view.title = label.getTitle();
        view.color = label.getColor();
        return view;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getColor() {
        return color;
    }
}
