/*
 * Application kept as a configuration item under the CONFIGURATION root with versioning turned
 * off. Its title and its list of environments are declared as @Property fields. Only members
 * marked @PublicApiMember are shown in the public API.
 */
package com.torrotro.xlrelease.domain.environments;

import com.torrotro.deployit.plugin.api.udm.Metadata;
import com.torrotro.deployit.plugin.api.udm.Property;
import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem;
import com.torrotro.xlplatform.documentation.PublicApiMember;
import com.torrotro.xlplatform.documentation.PublicApiRef;
import com.torrotro.xlplatform.documentation.ShowOnlyPublicApiMembers;

import java.util.ArrayList;
import java.util.List;

@PublicApiRef
@ShowOnlyPublicApiMembers
@Metadata(versioned = false, root = Metadata.ConfigurationItemRoot.CONFIGURATION)
public class Application extends BaseConfigurationItem {

    @Property(description = "Name of the application")
    private String title;

    /**
     * Starts empty, so an application with no environments returns an empty list, not null.
     */
    @Property(description = "Environments the application can be deployed on")
    private List<Environment> environments = new ArrayList<>();

    @PublicApiMember
    public String getTitle() {
        return title;
    }

    @PublicApiMember
    public void setTitle(String title) {
        this.title = title;
    }

    @PublicApiMember
    public List<Environment> getEnvironments() {
        return environments;
    }

    @PublicApiMember
    public void setEnvironments(List<Environment> environments) {
        this.environments = environments;
    }
}
