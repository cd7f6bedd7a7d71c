/*
 * Checks the environment, stage, label, application and reservation APIs over HTTP through a
 * static TestServer, and once as Java beans from a Spring context. create posts as admin and
 * returns the new id; search posts filters as bob and returns the JSON as text, so checks are
 * substring matches.
 */
package com.torrotro.xlrelease.api.v1;

import com.torrotro.deployit.security.BasicAuthenticationFilter;
import com.torrotro.xlrelease.TestServer;
import com.torrotro.xlrelease.api.v1.filter.ReservationFilters;
import com.torrotro.xlrelease.domain.environments.Application;
import com.torrotro.xlrelease.domain.environments.Environment;
import com.torrotro.xlrelease.domain.environments.EnvironmentReservation;
import com.torrotro.xlrelease.domain.environments.EnvironmentStage;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EnvironmentApisTest {

    private static final String API = "/api/v1/environments";
    private static final TestServer server = new TestServer();

    private static String create(String path, String body) throws Exception {
        return server.json("admin", "POST", path, body).get("id").asText();
    }

    private static String search(String path, String filters) throws Exception {
        return server.json("bob", "POST", path + "/search", filters).toString();
    }

    @Test
    void environmentsWithStagesAndLabels() throws Exception {
        String stage = create(API + "/stages", "{'title':'Production'}");
        String label = create(API + "/labels", "{'title':'Europe','color':'#00f'}");
        server.json("admin", "PUT", API + "/labels/" + label, "{'title':'Europe','color':'#0f0'}");
        String environment = create(API, "{'title':'Prod','stageId':'" + stage + "'}");
        server.json("admin", "PUT", API + "/" + environment, "{'title':'Prod EU','stageId':'" + stage + "','labelIds':['" + label + "']}");
        // The search matches the title regardless of case and returns the label's new colour #0f0,
        // so the label edit reached the environment.
        assertTrue(search(API, "{'title':'prod eu','stage':'Production','labels':['Europe']}").contains("#0f0"));
        // Adding Asia, a label the environment lacks, empties the result.
        assertEquals("[]", search(API, "{'labels':['Europe','Asia']}"));
        // Stage search matches part of the title, ignoring case: PROD finds Production.
        assertTrue(search(API + "/stages", "{'title':'PROD'}").contains(stage));
        assertEquals(204, server.status("admin", "DELETE", API + "/" + environment, null));
    }

    @Test
    void applicationsAndReservations() throws Exception {
        String environment = create(API, "{'title':'Load','stageId':'" + create(API + "/stages", "{'title':'Test'}") + "'}");
        String application = create("/api/v1/applications", "{'title':'Billing'}");
        server.json("admin", "PUT", "/api/v1/applications/" + application, "{'title':'Billing','environmentIds':['" + environment + "']}");
        assertTrue(search("/api/v1/applications", "{'title':'BILL'}").contains(environment));
        assertTrue(server.json("bob", "GET", API + "/" + environment + "/applications", null).toString().contains(application));
        // Both dates are epoch 0 at first; the update below extends the end to 2030-01-25, given
        // as a date string where the create used a number.
        String reservation = create(API + "/reservations", "{'environmentId':'" + environment + "','startDate':0,'endDate':0}");
        server.json("admin", "PUT", API + "/reservations/" + reservation, "{'environmentId':'" + environment + "','startDate':0,'endDate':'2030-01-25'}");
        // The status isn't checked; the read below shows the application joined.
        server.status("admin", "POST", API + "/reservations/" + reservation + "?applicationId=" + application, null);
        assertTrue(server.json("bob", "GET", API + "/" + environment + "/reservations", null).toString().contains(application));
        // 1895529600000 ms is 21939 days, 2030-01-25 at midnight UTC, the end date; a from date a
        // day earlier still finds the reservation.
        assertTrue(search(API + "/reservations", "{'environmentTitle':'load','from':'2030-01-24'}").contains("1895529600000"));
        assertTrue(search(API + "/reservations", "{'environmentTitle':'load','from':'2030-01-26'}").contains("\"reservations\":[]"));
        assertEquals(204, server.status("admin", "DELETE", API + "/reservations/" + reservation, null));
        assertEquals(204, server.status("admin", "DELETE", "/api/v1/applications/" + application, null));
    }

    @Test
    void javaApiMembers() {
        // A Spring context scanned over com.torrotro builds the API beans for direct calls;
        // try-with-resources closes it.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.torrotro")) {
            // With no HTTP request, the signed-in user is set by hand on this thread.
            BasicAuthenticationFilter.setUsername("admin");
            Environment environment = new Environment();
            environment.setStage(context.getBean(EnvironmentStageApi.class).create(new EnvironmentStage()));
            String environmentId = context.getBean(EnvironmentApi.class).create(environment).getId();
            Application application = context.getBean(ApplicationApi.class).create(new Application());
            EnvironmentReservation reservation = new EnvironmentReservation();
            reservation.setEnvironment(environment);
            reservation.setApplications(List.of(application));
            reservation.setStartDate(new Date(0));
            // Long.MAX_VALUE as the end date makes the reservation run without end.
            reservation.setEndDate(new Date(Long.MAX_VALUE));
            EnvironmentReservationApi reservationApi = context.getBean(EnvironmentReservationApi.class);
            reservationApi.create(reservation);
            // Search results are keyed by environment id; with empty filters this environment
            // lists just this reservation.
            assertEquals(List.of(reservation), reservationApi.search(new ReservationFilters()).get(environmentId));
            assertTrue(reservationApi.hasReservation(environmentId, application.getId()));
        }
    }

    @Test
    void errors() throws Exception {
        String stage = create(API + "/stages", "{'title':'Errors'}");
        // No credentials give 401.
        assertEquals(401, server.status(null, "GET", API + "/stages/" + stage, null));
        assertEquals(403, server.status("bob", "POST", API + "/stages", "{'title':'Mine'}"));
        // A stage id looked up as an environment is not found.
        assertEquals(404, server.status("bob", "GET", API + "/" + stage, null));
        // An unknown stage id in a new environment gives 404, not 400.
        assertEquals(404, server.status("admin", "POST", API, "{'stageId':'Configuration/EnvironmentStageUnknown'}"));
        // A from date after the to date gives 400.
        assertEquals(400, server.status("bob", "POST", API + "/reservations/search", "{'from':'2030-02-01','to':'2030-01-01'}"));
    }
}
