/*
 * Search result grouping one environment with the reservations found for it.
 */
package com.torrotro.xlrelease.api.v1.views.search;

import com.torrotro.xlrelease.api.v1.views.EnvironmentReservationView;
import com.torrotro.xlrelease.api.v1.views.EnvironmentView;
import com.torrotro.xlrelease.domain.environments.Environment;
import com.torrotro.xlrelease.domain.environments.EnvironmentReservation;

import java.util.List;

public class EnvironmentReservationSearchView {
    private EnvironmentView environment;
    private List<EnvironmentReservationView> reservations;

    /**
     * Each reservation view expands its own environment again, so the environment appears once at
     * the top and once inside every reservation.
     */
    public static EnvironmentReservationSearchView from(Environment environment, List<EnvironmentReservation> reservations) {
        EnvironmentReservationSearchView view = new EnvironmentReservationSearchView();
        view.environment = EnvironmentView.fromEnvironment(environment);
        view.reservations = reservations.stream().map(EnvironmentReservationView::fromEnvironmentReservation).toList();
        return view;
    }

    public EnvironmentView getEnvironment() {
        return environment;
    }

    public List<EnvironmentReservationView> getReservations() {
        return reservations;
    }
}
