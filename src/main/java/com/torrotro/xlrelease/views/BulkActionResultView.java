/*
 * Returns the ids that a bulk action changed.
 */
package com.torrotro.xlrelease.views;

import java.util.List;

public class BulkActionResultView {

    private List<String> updatedIds;

    public BulkActionResultView(List<String> updatedIds) {
        this.updatedIds = updatedIds;
    }

    public List<String> getUpdatedIds() {
        return updatedIds;
    }
}
