/*
 * Wraps a list of ids that starts empty, so getIds returns an empty list until it is set.
 */
package com.torrotro.xlrelease.views;

import java.util.ArrayList;
import java.util.List;

public class DomainIdsForm {
    private List<String> ids = new ArrayList<>();

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
