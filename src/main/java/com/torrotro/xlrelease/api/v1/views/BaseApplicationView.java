/*
 * View of an application with only its id and title. It is used on its own inside reservation
 * views and as the base of ApplicationView.
 */
package com.torrotro.xlrelease.api.v1.views;

import com.torrotro.xlrelease.domain.environments.Application;

public class BaseApplicationView {
    private String id;
    private String title;

    public static BaseApplicationView fromApplication(Application application) {
        return new BaseApplicationView().withApplication(application);
    }

    /**
     * Returns this so the static factory can chain the call, and subclasses call it to fill the
     * inherited fields.
     */
    protected BaseApplicationView withApplication(Application application) {
        id = application.getId();
        title = application.getTitle();
        return this;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
