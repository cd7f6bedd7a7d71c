/*
 * Bean holding an optional application title to filter by.
 */
package com.torrotro.xlrelease.api.v1.filter;

public class ApplicationFilters {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
