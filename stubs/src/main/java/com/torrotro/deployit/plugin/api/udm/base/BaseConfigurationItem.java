// Stand-in for the platform's base class of configuration items.
package com.torrotro.deployit.plugin.api.udm.base;

public class BaseConfigurationItem {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
