/*
 * Reservation of one environment for a set of applications between a start date and an end date.
 * It is kept as a configuration item under the CONFIGURATION root with versioning turned off.
 * Applications can be replaced as a whole through setApplications or appended one at a time
 * through addApplication. EnvironmentReservationForm builds it from a request, and
 * EnvironmentReservationView turns it into a response.
 */
package com.torrotro.xlrelease.domain.environments;

import com.torrotro.deployit.plugin.api.udm.Metadata;
import com.torrotro.deployit.plugin.api.udm.Property;
import com.torrotro.deployit.plugin.api.udm.base.BaseConfigurationItem;
import com.torrotro.xlplatform.documentation.PublicApiMember;
import com.torrotro.xlplatform.documentation.PublicApiRef;
import com.torrotro.xlplatform.documentation.ShowOnlyPublicApiMembers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@PublicApiRef
@ShowOnlyPublicApiMembers
@Metadata(versioned = false, root = Metadata.ConfigurationItemRoot.CONFIGURATION)
public class EnvironmentReservation extends BaseConfigurationItem {

    @Property(description = "Start of the reservation")
    private Date startDate;

    @Property(description = "End of the reservation")
    private Date endDate;

    @Property(description = "Reserved environment")
    private Environment environment;

    /**
     * Starts empty, so addApplication works on a new reservation without a prior setApplications
     * call.
     */
    @Property(description = "Applications the environment is reserved for")
    private List<Application> applications = new ArrayList<>();

    @PublicApiMember
    public Date getStartDate() {
        return startDate;
    }

    @PublicApiMember
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    @PublicApiMember
    public Date getEndDate() {
        return endDate;
    }

    @PublicApiMember
    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    @PublicApiMember
    public Environment getEnvironment() {
        return environment;
    }

    @PublicApiMember
    public void setEnvironment(Environment environment) {
        this.environment = environment;
    }

    @PublicApiMember
    public List<Application> getApplications() {
        return applications;
    }

    @PublicApiMember
    public void setApplications(List<Application> applications) {
        this.applications = applications;
    }

    /**
     * Appends to the current list, so if setApplications stored an unmodifiable list, such as the
     * one EnvironmentReservationForm builds with toList, this call throws.
     */
    @PublicApiMember
    public void addApplication(Application application) {
        applications.add(application);
    }
}
