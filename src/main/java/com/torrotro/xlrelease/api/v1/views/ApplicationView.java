/*
 * Response shape for an application: the id and title from BaseApplicationView plus full views of
 * its environments.
 */
package com.torrotro.xlrelease.api.v1.views;

import com.torrotro.xlrelease.domain.environments.Application;

import java.util.List;

public class ApplicationView extends BaseApplicationView {
    private List<EnvironmentView> environments;

    public static ApplicationView fromApplication(Application application) {
        ApplicationView view = new ApplicationView();
        view.withApplication(application);
        // Each environment goes through EnvironmentView.fromEnvironment, which also expands its
        // stage and labels.
        view.environments = application.getEnvironments().stream().map(EnvironmentView::fromEnvironment).toList();
        return view;
    }

    public List<EnvironmentView> getEnvironments() {
        return environments;
    }
}
