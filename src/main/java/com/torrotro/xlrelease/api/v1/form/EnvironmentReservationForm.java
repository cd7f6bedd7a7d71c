/*
 * Request body for reserving an environment. toEnvironmentReservation builds an
 * EnvironmentReservation whose environment and applications are references made from the submitted
 * ids with ConfigurationItemStore.reference. The start and end dates are copied as given.
 */
package com.torrotro.xlrelease.api.v1.form;

import com.torrotro.xlrelease.domain.environments.Application;
import com.torrotro.xlrelease.domain.environments.Environment;
import com.torrotro.xlrelease.domain.environments.EnvironmentReservation;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.torrotro.xlrelease.environments.service.ConfigurationItemStore.reference;

public class EnvironmentReservationForm {
    private String environmentId;
    /**
     * Starts empty, so a reservation can be built with no applications.
     */
    private List<String> applicationIds = new ArrayList<>();
    private Date startDate;
    private Date endDate;

    public EnvironmentReservation toEnvironmentReservation() {
        EnvironmentReservation reservation = new EnvironmentReservation();
        reservation.setEnvironment(reference(Environment::new, environmentId));
        // Makes one Application per id, keeping the submitted order.
        reservation.setApplications(applicationIds.stream().map(id -> reference(Application::new, id)).toList());
        // The dates are passed through unchanged; this method does not compare them.
        reservation.setStartDate(startDate);
        reservation.setEndDate(endDate);
        return reservation;
    }

    public String getEnvironmentId() {
        return environmentId;
    }

    public void setEnvironmentId(String environmentId) {
        this.environmentId = environmentId;
    }

    public List<String> getApplicationIds() {
        return applicationIds;
    }

    public void setApplicationIds(List<String> applicationIds) {
        this.applicationIds = applicationIds;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
