/*
 * Environment kept as a configuration item under the CONFIGURATION root with versioning turned
 * off. It has a title, a single stage and a list of labels, each declared as a @Property field.
 * EnvironmentForm fills it from submitted ids, and EnvironmentView turns it into a response.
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
public class Environment extends BaseConfigurationItem {

    @Property(description = "Name of the environment")
    private String title;

    /**
     * Holds exactly one stage, and EnvironmentView requires it to be present.
     */
    @Property(description = "Stage of the environment")
    private EnvironmentStage stage;

    /**
     * Starts empty, so an environment without labels returns an empty list.
     */
    @Property(description = "Labels of the environment")
    private List<EnvironmentLabel> labels = new ArrayList<>();

    @PublicApiMember
    public String getTitle() {
        return title;
    }

    @PublicApiMember
    public void setTitle(String title) {
        this.title = title;
    }

    @PublicApiMember
    public EnvironmentStage getStage() {
        return stage;
    }

    @PublicApiMember
    public void setStage(EnvironmentStage stage) {
        this.stage = stage;
    }

    @PublicApiMember
    public List<EnvironmentLabel> getLabels() {
        return labels;
    }

    @PublicApiMember
    public void setLabels(List<EnvironmentLabel> labels) {
        this.labels = labels;
    }
}
