/*
 * Defines a label as an unversioned configuration item under the configuration root, with a title
 * and a color stored as properties. Each accessor is marked as a public API member, and the id and
 * other base fields come from BaseConfigurationItem.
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
public class EnvironmentLabel extends BaseConfigurationItem {

    @Property(description = "Name of label")
    private String title;

    /**
     * The color is kept as a free string, and nothing here checks its format.
     */
    @Property(description = "Color of label")
    private String color;

    @PublicApiMember
    public String getTitle() {
        return title;
    }

    @PublicApiMember
    public void setTitle(String title) {
        this.title = title;
    }

    @PublicApiMember
    public String getColor() {
        return color;
    }

    @PublicApiMember
    public void setColor(String color) {
        this.color = color;
    }
}
