/*
 * Manages reservations of an environment for a set of applications, kept in the shared
 * ConfigurationItemStore. On create and update, resolveReferences replaces the environment and
 * application references with the store's instances. getReservationsByEnvironmentId depends on
 * this because it compares environments by identity. searchReservations groups reservations per
 * environment and keeps those that overlap a date window, and existsReservation tests whether a
 * reservation active now covers an application.
 */
package com.torrotro.xlrelease.environments.service;

import com.torrotro.xlrelease.api.v1.filter.ReservationFilters;
import com.torrotro.xlrelease.domain.environments.Application;
import com.torrotro.xlrelease.domain.environments.Environment;
import com.torrotro.xlrelease.domain.environments.EnvironmentReservation;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import static com.torrotro.xlrelease.environments.service.ConfigurationItemStore.titleMatches;

@Service
public class EnvironmentReservationService {

    private ConfigurationItemStore store;

    @Autowired
    public EnvironmentReservationService(ConfigurationItemStore store) {
        this.store = store;
    }

    public EnvironmentReservation createReservation(EnvironmentReservation reservation) {
        return store.create(resolveReferences(reservation));
    }

    public EnvironmentReservation findReservationById(String id) {
        return store.findById(EnvironmentReservation.class, id);
    }

    public EnvironmentReservation updateReservation(EnvironmentReservation reservation) {
        EnvironmentReservation stored = findReservationById(reservation.getId());
        // References are resolved before stored changes, so an unknown environment or application
        // id throws NotFoundException and leaves the stored reservation untouched.
        resolveReferences(reservation);
        stored.setStartDate(reservation.getStartDate());
        stored.setEndDate(reservation.getEndDate());
        stored.setEnvironment(reservation.getEnvironment());
        stored.setApplications(reservation.getApplications());
        return stored;
    }

    public void deleteReservation(String id) {
        store.delete(EnvironmentReservation.class, id);
    }

    /**
     * Every environment whose title matches gets an entry, in store order, even when its list is
     * empty. A reservation is kept when it starts no later than to and ends no earlier than from;
     * both ends are inclusive and a null bound is open. With from at day 10 and to at day 20, a
     * reservation over days 5 to 10 is kept and one over days 21 to 25 is dropped.
     */
    public Map<Environment, List<EnvironmentReservation>> searchReservations(ReservationFilters filters) {
        Map<Environment, List<EnvironmentReservation>> reservationsByEnvironment = new LinkedHashMap<>();
        for (Environment environment : store.findAll(Environment.class)) {
            if (titleMatches(filters.getEnvironmentTitle(), environment.getTitle())) {
                reservationsByEnvironment.put(environment, getReservationsByEnvironmentId(environment.getId()).stream()
                        .filter(reservation -> (filters.getTo() == null || !reservation.getStartDate().after(filters.getTo()))
                                && (filters.getFrom() == null || !reservation.getEndDate().before(filters.getFrom()))).toList());
            }
        }
        return reservationsByEnvironment;
    }

    public List<EnvironmentReservation> getReservationsByEnvironmentId(String environmentId) {
        Environment environment = store.findById(Environment.class, environmentId);
        // The identity comparison works because stored reservations hold the store's own
        // Environment after resolveReferences. An unknown environment id throws NotFoundException.
        return store.findAll(EnvironmentReservation.class).stream()
                .filter(reservation -> reservation.getEnvironment() == environment).toList();
    }

    public boolean existsReservation(String environmentId, String applicationId) {
        // True only when a reservation of this environment covers the current moment, start and
        // end inclusive, and also lists an application with exactly this id.
        Date now = new Date();
        return getReservationsByEnvironmentId(environmentId).stream()
                .anyMatch(reservation -> !reservation.getStartDate().after(now) && !reservation.getEndDate().before(now)
                        && reservation.getApplications().stream().anyMatch(application -> application.getId().equals(applicationId)));
    }

    private EnvironmentReservation resolveReferences(EnvironmentReservation reservation) {
        reservation.setEnvironment(store.resolve(Environment.class, reservation.getEnvironment()));
        reservation.setApplications(store.resolveAll(Application.class, reservation.getApplications()));
        return reservation;
    }
}
