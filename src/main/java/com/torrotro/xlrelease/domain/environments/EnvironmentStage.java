/*
 * Defines an environment stage as an unversioned configuration item under the configuration root,
 * whose only field of its own is its title. The id is inherited from BaseConfigurationItem, and
 * EnvironmentStageApi and EnvironmentStageForm set it through setId.
 */
package com.torrotro.xlrelease.domain.environments;

import com.torrotro.deployit.plugin.api.udm.Metadata;
import com.torrotro.deployit.plugin.api.udm.Property;
import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem;
import com.torrotro.xlplatform.documentation.PublicApiMember;
import com.torrotro.xlplatform.documentation.PublicApiRef;
import com.torrotro.xlplatform.documentation.ShowOnlyPublicApiMembers;

@PublicApiRef
@ShowOnlyPublicApiMembers
@Metadata(versioned = false, root = Metadata.ConfigurationItemRoot.CONFIGURATION)
public class EnvironmentStage extends BaseConfigurationItem {

    @Property(description = "Name of the stage")
    private String title;

    @PublicApiMember
    public String getTitle() {
        return title;
    }

    @PublicApiMember
    public void setTitle(String title) {
        this.title = title;
    }

}
