/*
 * Response shape for a reservation: its id and dates, a full view of the environment and short
 * views of the applications.
 */
package com.torrotro.xlrelease.api.v1.views;

import com.torrotro.xlrelease.domain.environments.EnvironmentReservation;

import java.util.Date;
import java.util.List;

public class EnvironmentReservationView {
    private String id;
    private Date startDate;
    private Date endDate;
    private EnvironmentView environment;
    private List<BaseApplicationView> applications;

    public static EnvironmentReservationView fromEnvironmentReservation(EnvironmentReservation reservation) {
        EnvironmentReservationView view = new EnvironmentReservationView();
        view.id = reservation.getId();
        view.startDate = reservation.getStartDate();
        view.endDate = reservation.getEndDate();
        // The environment is expanded with its stage and labels, while the applications below keep
        // only their id and title.
        view.environment = EnvironmentView.fromEnvironment(reservation.getEnvironment());
        view.applications = reservation.getApplications().stream().map(BaseApplicationView::fromApplication).toList();
        return view;
    }

    public String getId() {
        return id;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public EnvironmentView getEnvironment() {
        return environment;
    }

    public List<BaseApplicationView> getApplications() {
        return applications;
    }
}
