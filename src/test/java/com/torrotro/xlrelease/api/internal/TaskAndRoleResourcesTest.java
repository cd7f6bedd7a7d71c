/*
 * End-to-end checks of the task and role endpoints through one static TestServer, so tasks and
 * roles made by one test stay for the others. Assertions match substrings of JSON text, so some
 * depend on field order; admin sets things up, and the other users show who may act.
 */
package com.torrotro.xlrelease.api.internal;

import com.torrotro.xlrelease.TestServer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TaskAndRoleResourcesTest {

    private static final String PHASE = "Applications/Release2/Phase1";
    private static final TestServer server = new TestServer();

    /**
     * Ids hold '/', written '-' in URLs: 'Applications/Release2/Phase1' becomes
     * '/tasks/Applications-Release2-Phase1'.
     */
    private static String path(String id) {
        return "/tasks/" + id.replace('/', '-');
    }

    private static String newTask(String container, String body) throws Exception {
        return server.json("admin", "POST", path(container), body).get("id").asText();
    }

    private static String read(String taskId) throws Exception {
        return server.json("zoe", "GET", path(taskId), null).toString();
    }

    /**
     * Posts a comment whose text is the action name and returns only the status code.
     */
    private static int act(String user, String taskId, String action) throws Exception {
        return server.status(user, "POST", path(taskId) + "/" + action, "{'text':'" + action + "'}");
    }

    /**
     * Returns updatedIds with double quotes turned to single, to compare with ids quoted the way
     * requests are built.
     */
    private static String bulk(String user, String action, String taskIds) throws Exception {
        return server.json(user, "POST", "/tasks/" + action, "{'taskIds':[" + taskIds + "],'commentText':'bulk'}").get("updatedIds").toString().replace('"', '\'');
    }

    private static void role(String id, String name, String principal) throws Exception {
        server.json("admin", "PUT", "/roles/principals", "{'role':{'id':'" + id + "','name':'" + name + "'},'principals':[{'username':'" + principal + "'}]}");
    }

    @Test
    void roles() throws Exception {
        role("-1", "Auditors", "ann");
        role("-1", "Readers", "ann");
        assertEquals(403, server.status("ann", "GET", "/roles/principals", null));
        // Captures the digits just before the Auditors name, e.g. '1' from
        // '"id":"1","name":"Auditors'.
        String id = server.json("admin", "GET", "/roles/principals", null).toString().replaceAll(".*\"(\\d+)\",\"name\":\"Auditors.*", "$1");
        // Renaming Auditors to Readers, a name another role holds, fails with 500.
        assertEquals(500, server.status("admin", "PUT", "/roles/principals", "{'role':{'id':'" + id + "','name':'Readers'}}"));
        assertTrue(server.json("amy", "GET", "/roles/names", null).toString().contains("Auditors"));
        role(id, "Auditors", "amy");
        assertTrue(server.json("admin", "GET", "/roles/principals", null).toString().contains("amy"));
        assertEquals(204, server.status("admin", "DELETE", "/roles/principals/" + id, null));
        assertFalse(server.json("amy", "GET", "/roles/names", null).toString().contains("Auditors"));
    }

    @Test
    void tasksAreAddedReadUpdatedAndDeleted() throws Exception {
        String group = newTask(PHASE, "{'title':'Group'}");
        // A task created under the group's id nests in it, which is why its id starts with group +
        // '/Task'.
        String task = newTask(group, "{'title':'Check','type':'xlrelease.ScriptTask'}");
        server.json("bob", "PUT", path(task), "{'title':'Double check'}");
        assertTrue(read(task).startsWith("{\"id\":\"" + group + "/Task") && read(task).contains("Double check\",\"type\":\"xlrelease.ScriptTask"));
        assertEquals(204, server.status("bob", "DELETE", path(task), null));
        assertEquals(404, server.status("bob", "GET", path(task), null));
        // Bulk DELETE takes a JSON array of ids: the group and a fresh empty task make 2
        // updatedIds.
        assertEquals(2, server.json("bob", "DELETE", "/tasks", "['" + group + "','" + newTask(PHASE, "{}") + "']").get("updatedIds").size());
    }

    @Test
    void statusTransitions() throws Exception {
        String task = newTask(PHASE, "{'title':'Flow'}");
        // Each step is 'action expectation': a number is the error status expected, a word the
        // status shown after a 200; complete on a planned task gives 400, then startNow reaches
        // IN_PROGRESS.
        for (String step : ("complete 400, startNow IN_PROGRESS, fail FAILED, abort 400, retry IN_PROGRESS, abort ABORTED, complete 400, "
                + "retry IN_PROGRESS, complete COMPLETED, skip 400, reopen PLANNED, skip SKIPPED, startNow 400, reopen PLANNED").split(", ")) {
            int status = act("bob", task, step.split(" ")[0]);
            assertTrue(status == 200 ? read(task).contains(step.split(" ")[1]) : step.endsWith(" " + status), step);
        }
        // 9 comments, matching the 9 of the 14 steps that returned 200.
        assertEquals(9, server.json("zoe", "GET", path(task) + "/comments", null).size());
    }

    @Test
    void bulkActionsChangeOnlyTheTasksTheUserMayWorkOnAndThatCan() throws Exception {
        role("-1", "Ops", "tim");
        String owned = newTask(PHASE, "{'owner':'olga'}");
        String team = newTask(PHASE, "{'team':'Ops'}");
        String other = newTask("Applications/Release1/Phase1", "{}");
        String all = "'" + owned + "','" + team + "','" + other + "'";
        // tim, in Ops, may work only on the Ops task here; the other two are left out rather than
        // failing the request.
        assertEquals("['" + team + "']", bulk("tim", "skip", all));
        assertEquals("['" + owned + "']", bulk("olga", "skip", all));
        // Unlike skip, reopen by tim is refused as a whole with 403.
        assertEquals(403, server.status("tim", "POST", "/tasks/reopen", "{'taskIds':[" + all + "],'commentText':'bulk'}"));
        assertEquals("['" + owned + "','" + team + "']", bulk("bob", "reopen", "'" + owned + "','" + team + "'"));
        for (String taskId : new String[] {team, other}) {
            act("admin", taskId, "startNow");
            act("admin", taskId, "fail");
        }
        // Only team is both tim's and failed; other is failed but not his.
        assertEquals("['" + team + "']", bulk("tim", "retry", all));
        act("admin", other, "retry");
        // other is in progress again after admin's retry, yet tim's abort reaches only team.
        assertEquals("['" + team + "']", bulk("tim", "abort", all));
        // team is ABORTED and owned PLANNED, both states complete rejects, and other isn't tim's,
        // so nothing changes.
        assertEquals("[]", bulk("tim", "complete", all));
        // A single action on a task tim may not work on gives 403 instead of being left out.
        assertEquals(403, act("tim", other, "complete"));
        // An empty id list gives 400, with or without comment text.
        assertEquals(400, server.status("admin", "POST", "/tasks/skip", "{'taskIds':[]}"));
        assertEquals(400, server.status("admin", "POST", "/tasks/reopen", "{'taskIds':[],'commentText':''}"));
    }

    @Test
    void commentsAndReassignment() throws Exception {
        String task = newTask(PHASE, "{}");
        assertTrue(server.json("bob", "POST", path(task) + "/comments", "{'text':'Hello'}").toString().contains("\"author\":\"bob\""));
        bulk("bob", "comments", "'" + task + "'");
        assertTrue(server.json("zoe", "GET", path(task) + "/comments", null).toString().matches(".*Hello.*bulk.*"));
        server.json("bob", "PUT", "/tasks/reassign", "{'taskIds':['" + task + "'],'team':'Ops','owner':'olga'}");
        // olga, made owner by the reassign above, may pass the task to oscar.
        assertEquals(204, server.status("olga", "PUT", path(task) + "/owner", "{'ownerUsername':'oscar'}"));
        // oscar now owns the task but still may not change its team.
        assertEquals(403, server.status("oscar", "PUT", path(task) + "/team", "{'team':'Dev'}"));
        assertTrue(read(task).contains("\"ownerUsername\":\"oscar\",\"team\":\"Ops\""));
        assertEquals(204, server.status("oscar", "DELETE", path(task) + "/owner", null));
        assertEquals(204, server.status("bob", "DELETE", path(task) + "/team", null));
        assertTrue(read(task).contains("\"ownerUsername\":null,\"team\":null"));
    }

    @Test
    void searchPollingAndRelease() throws Exception {
        String first = newTask("Applications/Release1/Phase1", "{'title':'Needle'}");
        newTask(PHASE, "{'title':'Needle'}");
        // The filter ignores case, and every task entry has a locked field, so counting those
        // fields counts tasks: one Needle in each release.
        assertEquals(2, server.json("zoe", "POST", "/tasks/search", "{'filter':'NEEDLE','statuses':['PLANNED']}").findValues("locked").size());
        assertEquals(0, server.json("zoe", "POST", "/tasks/search", "{'filter':'needle','statuses':['FAILED']}").findValues("locked").size());
        assertEquals(1, server.json("zoe", "POST", "/tasks/search?limitTasksHint=1", "{'filter':'needle'}").findValues("locked").size());
        assertTrue(server.json("zoe", "POST", "/tasks/poll", "{'ids':['" + first + "']}").toString().contains("PLANNED"));
        assertTrue(server.json("zoe", "GET", path(first) + "/release", null).toString().contains("Shop 1.0"));
    }

    @Test
    void taskTypesAndTheirAccess() throws Exception {
        assertEquals(3, server.json("zoe", "GET", "/tasks/task-definitions", null).size());
        assertTrue(server.json("zoe", "GET", "/tasks/task-definitions/xlrelease.ScriptTask", null).toString().contains("[\"result\"]"));
        assertEquals(400, server.status("zoe", "GET", "/tasks/task-definitions/xlrelease.Unknown", null));
        assertEquals(403, server.status("bob", "PUT", "/tasks/types-access", "[]"));
        server.json("admin", "PUT", "/tasks/types-access", "[{'taskType':'xlrelease.NotificationTask','roles':['Notifiers']}]");
        String task = path(newTask(PHASE, "{'type':'xlrelease.NotificationTask'}"));
        // bob holds no Notifiers role yet, so a NotificationTask shows locked to him.
        assertTrue(server.json("bob", "GET", task, null).toString().contains("\"locked\":true"));
        assertEquals(403, server.status("bob", "POST", task + "/changeType?targetType=xlrelease.NotificationTask", null));
        // An unknown target type gives 400 where the known restricted one gave 403.
        assertEquals(400, server.status("bob", "POST", task + "/changeType?targetType=xlrelease.Unknown", null));
        role("-1", "Notifiers", "bob");
        // After joining Notifiers bob may change to the type, and the returned task is unlocked.
        assertTrue(server.json("bob", "POST", task + "/changeType?targetType=xlrelease.NotificationTask", null).toString().contains("\"locked\":false"));
        server.json("admin", "PUT", "/tasks/types-access", "[{'taskType':'xlrelease.NotificationTask'}]");
    }
}
