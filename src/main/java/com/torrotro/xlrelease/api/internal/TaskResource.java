/*
 * Serves the /tasks endpoints for single and bulk task operations: creating, reading, updating,
 * changing state, commenting, reassigning, deleting, polling status, and managing task type
 * definitions and their access rules. Single-task state changes (complete, skip, fail, abort,
 * retry, start, reopen) hand the id and the comment text to TaskApi and return an empty 200
 * response. Bulk operations either filter the ids down to the permitted ones or check the whole
 * list, and then pass them to ReleaseActorService. An empty id list returns an empty result
 * without calling the actor. Reads load tasks and releases, including archived ones, and check
 * view permission on the loaded task.
 */
package com.torrotro.xlrelease.api.internal;

import com.codahale.metrics.annotation.Timed;
import com.google.common.base.Objects;
import com.torrotro.deployit.checks.Checks;
import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plumbing.id.IdParam;
import com.torrotro.xlrelease.actors.ReleaseActorService;
import com.torrotro.xlrelease.api.v1.TaskApi;
import com.torrotro.xlrelease.api.v1.views.TaskAccessView;
import com.torrotro.xlrelease.domain.Comment;
import com.torrotro.xlrelease.domain.PythonScriptDefinition;
import com.torrotro.xlrelease.domain.Release;
import com.torrotro.xlrelease.domain.Task;
import com.torrotro.xlrelease.domain.TaskDefinition;
import com.torrotro.xlrelease.repository.Ids;
import com.torrotro.xlrelease.repository.query.TaskBasicData;
import com.torrotro.xlrelease.security.PermissionChecker;
import com.torrotro.xlrelease.service.ReleaseService;
import com.torrotro.xlrelease.service.TaskAccessService;
import com.torrotro.xlrelease.service.TaskSearchService;
import com.torrotro.xlrelease.service.TaskService;
import com.torrotro.xlrelease.views.BulkActionResultView;
import com.torrotro.xlrelease.views.CommentTasksView;
import com.torrotro.xlrelease.views.CommentView;
import com.torrotro.xlrelease.views.DomainIdsForm;
import com.torrotro.xlrelease.views.ReassignTasksView;
import com.torrotro.xlrelease.views.TaskForm;
import com.torrotro.xlrelease.views.TaskFullView;
import com.torrotro.xlrelease.views.TaskPollingView;
import com.torrotro.xlrelease.views.TaskReleaseView;
import com.torrotro.xlrelease.views.TaskSearchView;
import com.torrotro.xlrelease.views.TasksFilters;
import com.torrotro.xlrelease.views.converters.CommentViewConverter;
import com.torrotro.xlrelease.views.converters.TasksViewConverter;

import java.util.Collection;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.QueryParam;
import javax.ws.rs.core.Response;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;

import static com.google.common.base.Strings.isNullOrEmpty;
import static com.torrotro.deployit.security.permission.PlatformPermissions.EDIT_SECURITY;
import static com.torrotro.xlrelease.user.User.AUTHENTICATED_USER;
import static java.util.Collections.emptyList;
import static java.util.stream.Collectors.toList;
import static javax.ws.rs.core.MediaType.APPLICATION_JSON;

@Path("/tasks")
@Consumes(APPLICATION_JSON)
@Produces(APPLICATION_JSON)
@Controller
public class TaskResource {

    private TaskApi taskApi;
    private ReleaseService releaseService;
    private TaskService taskService;
    private PermissionChecker permissions;
    private TaskAccessService taskAccessService;
    private TaskSearchService taskSearchService;
    private ReleaseActorService releaseActorService;
    private TasksViewConverter tasksViewConverter;
    private CommentViewConverter commentViewConverter;

    @Autowired
    public TaskResource(
            TaskApi taskApi,
            ReleaseService releaseService,
            TaskService taskService,
            PermissionChecker permissions,
            TaskAccessService taskAccessService,
            TaskSearchService taskSearchService,
            ReleaseActorService releaseActorService,
            TasksViewConverter tasksViewConverter,
            CommentViewConverter commentViewConverter) {

        this.taskApi = taskApi;
        this.releaseService = releaseService;
        this.taskService = taskService;
        this.permissions = permissions;
        this.taskAccessService = taskAccessService;
        this.taskSearchService = taskSearchService;
        this.releaseActorService = releaseActorService;
        this.tasksViewConverter = tasksViewConverter;
        this.commentViewConverter = commentViewConverter;
    }


    /**
     * The container id must end in a segment that contains Phase or Task and has no slash or
     * hyphen after that word. The release id is derived from the container and checked three times
     * (view, edit, edit task) before the actor creates the task.
     */
    @POST
    @Timed
    @Path("{containerId:.*(Phase|Task)[^/-]*}")
    public TaskFullView addTask(@PathParam("containerId") @IdParam String containerId, TaskForm taskForm) {
        String releaseId = Ids.releaseIdFrom(containerId);
        permissions.checkView(releaseId);
        permissions.checkEdit(releaseId);
        permissions.checkEditTask(releaseId);

        Task task = releaseActorService.createTask(containerId, taskForm.toTask());

        return tasksViewConverter.toFullView(task, taskAccessService.getAllowedTaskTypesForAuthenticatedUser());
    }

    /**
     * To get full details of a task.
     *
     * @param taskId Id of a task.
     * @return Task details.
     */
    @GET
    @Timed
    @Path("{taskId:[^/]*Task[^/-]*}")
    public TaskFullView getTask(
            @PathParam("taskId") @IdParam String taskId) {

        // The task is loaded before the permission check because checkViewTask works on the Task
        // itself. Archived tasks are found too.
        Task task = this.taskService.findByIdIncludingArchived(taskId);
        permissions.checkViewTask(task);
        return tasksViewConverter.toFullView(task, taskAccessService.getAllowedTaskTypesForAuthenticatedUser());
    }

    /**
     * No permission check is made here; the filters and the optional limit hint, which is null
     * when the query parameter is absent, go straight to the search service.
     */
    @POST
    @Timed
    @Path("search")
    public TaskSearchView getTasksByRelease(TasksFilters tasksFilters,
                                            @QueryParam("limitTasksHint") Integer limitTasksHint) {
        return taskSearchService.getTasksByRelease(tasksFilters, limitTasksHint);
    }

    @POST
    @Timed
    @Path("{taskId:.*Task[^/-]*}/complete")
    public Response completeTask(@PathParam("taskId") @IdParam String taskId, CommentView comment) {
        taskApi.completeTask(taskId, fromView(comment));

        return Response.status(Response.Status.OK).build();
    }

    /**
     * Unlike skip, fail, retry and abort, the bulk complete does not require a comment text.
     */
    @POST
    @Timed
    @Path("complete")
    public BulkActionResultView completeTasks(CommentTasksView commentTasksView) {
        // Ids the user may not work on are dropped silently rather than rejected, so the result
        // lists only what was passed to the actor.
        List<String> filteredTaskIds = permissions.filterAllowedToWorkOnTasks(commentTasksView.getTaskIds());
        if (filteredTaskIds.isEmpty()) {
            return new BulkActionResultView(filteredTaskIds);
        }
        return new BulkActionResultView(releaseActorService.completeTasks(filteredTaskIds, commentTasksView.getCommentText()));
    }

    @POST
    @Timed
    @Path("{taskId:.*Task[^/-]*}/skip")
    public Response skipTask(@PathParam("taskId") @IdParam String taskId, CommentView comment) {
        taskApi.skipTask(taskId, fromView(comment));

        return Response.status(Response.Status.OK).build();
    }

    /**
     * checkNotNull rejects only a null comment, so an empty string passes here, whereas bulk
     * reopen also rejects an empty one.
     */
    @POST
    @Timed
    @Path("skip")
    public BulkActionResultView skipTasks(CommentTasksView comment) {
        Checks.checkNotNull(comment.getCommentText(), "Comment is mandatory when skipping tasks.");
        List<String> filteredTaskIds = permissions.filterAllowedToWorkOnTasks(comment.getTaskIds());
        if (filteredTaskIds.isEmpty()) {
            return new BulkActionResultView(filteredTaskIds);
        }
        // Skipping is the only bulk action here that passes the authenticated user to the actor.
        return new BulkActionResultView(releaseActorService.skipTasks(filteredTaskIds, comment.getCommentText(), AUTHENTICATED_USER));
    }

    @POST
    @Timed
    @Path("{taskId:.*Task[^/-]*}/fail")
    public Response failTask(@PathParam("taskId") @IdParam String taskId, CommentView comment) {
        taskApi.failTask(taskId, fromView(comment));

        return Response.status(Response.Status.OK).build();
    }

    @POST
    @Timed
    @Path("fail")
    public BulkActionResultView failTasks(CommentTasksView comment) {
        Checks.checkNotNull(comment.getCommentText(), "Comment is mandatory when failing tasks.");
        List<String> filteredTaskIds = permissions.filterAllowedToWorkOnTasks(comment.getTaskIds());
        if (filteredTaskIds.isEmpty()) {
            return new BulkActionResultView(filteredTaskIds);
        }
        return new BulkActionResultView(releaseActorService.failTasksManually(filteredTaskIds, comment.getCommentText()));
    }

    @POST
    @Timed
    @Path("{taskId:.*Task[^/-]*}/abort")
    public Response abortTask(@PathParam("taskId") @IdParam String taskId, CommentView comment) {
        taskApi.abortTask(taskId, fromView(comment));

        return Response.status(Response.Status.OK).build();
    }

    @POST
    @Timed
    @Path("{taskId:.*Task[^/-]*}/retry")
    public Response retryTask(@PathParam("taskId") @IdParam String taskId, CommentView comment) {
        taskApi.retryTask(taskId, fromView(comment));

        return Response.status(Response.Status.OK).build();
    }

    @POST
    @Timed
    @Path("retry")
    public BulkActionResultView retryTasks(CommentTasksView comment) {
        Checks.checkNotNull(comment.getCommentText(), "Comment is mandatory when retrying tasks.");
        // Retry and abort use their own filters instead of the general work-on-tasks filter.
        List<String> filteredTaskIds = permissions.filterRetryTasks(comment.getTaskIds());
        if (filteredTaskIds.isEmpty()) {
            return new BulkActionResultView(filteredTaskIds);
        }
        return new BulkActionResultView(releaseActorService.retryTasks(filteredTaskIds, comment.getCommentText()));
    }

    @POST
    @Timed
    @Path("abort")
    public BulkActionResultView abortTasks(CommentTasksView comment) {
        Checks.checkNotNull(comment.getCommentText(), "Comment is mandatory when aborting tasks.");
        List<String> filteredTaskIds = permissions.filterAbortTasks(comment.getTaskIds());
        if (filteredTaskIds.isEmpty()) {
            return new BulkActionResultView(filteredTaskIds);
        }
        return new BulkActionResultView(releaseActorService.abortTasks(filteredTaskIds, comment.getCommentText()));
    }

    @POST
    @Timed
    @Path("{taskId:.*Task[^/-]*}/startNow")
    public Response startNow(@PathParam("taskId") @IdParam String taskId, CommentView comment) {
        taskApi.start(taskId, fromView(comment));

        return Response.status(Response.Status.OK).build();
    }

    @POST
    @Timed
    @Path("{taskId:.*Task[^/-]*}/reopen")
    public Response reopenTask(@PathParam("taskId") @IdParam String taskId, CommentView comment) {
        taskApi.reopenTask(taskId, fromView(comment));

        return Response.status(Response.Status.OK).build();
    }

    /**
     * Here the whole id list goes through a single permission check instead of a filter, and the
     * original list, not a filtered copy, is handed to the actor. The comment must be both
     * non-null and non-empty.
     */
    @POST
    @Timed
    @Path("reopen")
    public BulkActionResultView reopenTasks(CommentTasksView comment) {
        Checks.checkArgument(!isNullOrEmpty(comment.getCommentText()), "Comment is mandatory when reopening tasks.");
        permissions.checkReopenTasksInRelease(comment.getTaskIds());
        if (comment.getTaskIds().isEmpty()) {
            return new BulkActionResultView(emptyList());
        }
        return new BulkActionResultView(releaseActorService.reopenTasks(comment.getTaskIds(), comment.getCommentText()));
    }

    @GET
    @Timed
    @Path("{taskId:.*Task[^/-]*}/comments")
    public List<CommentView> getCommentsOfTask(@PathParam("taskId") @IdParam String taskId) {
        Task task = taskService.findByIdIncludingArchived(taskId);
        permissions.checkViewTask(task);
        // Each stored comment of the task is converted to a full view, in the order the task
        // returns them.
        return task.getComments().stream().map(commentViewConverter::toFullView).collect(toList());
    }

    @POST
    @Timed
    @Path("{taskId:.*Task[^/-]*}/comments")
    public CommentView addComment(@PathParam("taskId") @IdParam String taskId, CommentView commentView) {
        // Only the task id is checked, before the comment is added. There is no bulk-style
        // filtering.
        permissions.checkIsAllowedToCommentOnTask(taskId);
        Comment comment = releaseActorService.addCommentToTask(taskId, commentView.getText());
        return commentViewConverter.toFullView(comment);
    }

    @POST
    @Timed
    @Path("comments")
    public BulkActionResultView addCommentToTasks(CommentTasksView commentTasksView) {
        // The bulk comment endpoint does no check on the comment text, unlike the skip, fail,
        // retry, abort and reopen endpoints.
        List<String> filteredTaskIds = permissions.filterAllowedToCommentOnTasks(commentTasksView.getTaskIds());
        if (filteredTaskIds.isEmpty()) {
            return new BulkActionResultView(filteredTaskIds);
        }
        return new BulkActionResultView(releaseActorService.addCommentToTasks(filteredTaskIds, commentTasksView.getCommentText()));
    }

    @PUT
    @Timed
    @Path("{taskId:.*Task[^/-]*}")
    public TaskFullView updateTask(@PathParam("taskId") @IdParam String taskId, TaskFullView updatedTask) {
        // Only edit-task permission on the owning release is checked. The submitted full view is
        // converted back to a Task for the actor.
        permissions.checkEditTask(Ids.releaseIdFrom(taskId));
        Task result = releaseActorService.updateTask(taskId, tasksViewConverter.toTask(updatedTask));
        return tasksViewConverter.toFullView(result, taskAccessService.getAllowedTaskTypesForAuthenticatedUser());
    }

    @POST
    @Timed
    @Path("{taskId:.*Task[^/-]*}/changeType")
    public TaskFullView changeTaskType(@PathParam("taskId") @IdParam String taskId, @QueryParam("targetType") String targetType) {
        // No permission check is made here, and targetType is taken from the query string as
        // given, which may be null.
        Task result = taskApi.changeTaskType(taskId, targetType);
        return tasksViewConverter.toFullView(result, taskAccessService.getAllowedTaskTypesForAuthenticatedUser());
    }

    @PUT
    @Timed
    @Path("reassign")
    public BulkActionResultView reassignTasks(ReassignTasksView reassignTasks) {
        // The check receives the ids and the new owner but not the team, which is passed only to
        // the actor.
        permissions.checkReassignTasks(reassignTasks.getTaskIds(), reassignTasks.getOwner());
        if (reassignTasks.getTaskIds().isEmpty()) {
            return new BulkActionResultView(emptyList());
        }
        return new BulkActionResultView(releaseActorService.reassignTasks(reassignTasks.getTaskIds(), reassignTasks.getTeam(), reassignTasks.getOwner()));
    }

    @PUT
    @Timed
    @Path("{taskId:.*Task[^/-]*}/owner")
    public void reassignToOwner(@PathParam("taskId") @IdParam String taskId, TaskFullView updatedTask) {
        // A missing body yields a null owner; removeOwner relies on this to clear the owner
        // through the same permission check.
        String newOwner = updatedTask != null ? updatedTask.getOwnerUsername() : null;
        permissions.checkReassignTaskToUser(taskId, newOwner);
        releaseActorService.reassignTaskToOwner(taskId, newOwner);
    }

    @DELETE
    @Timed
    @Path("{taskId:.*Task[^/-]*}/owner")
    public void removeOwner(@PathParam("taskId") @IdParam String taskId) {
        reassignToOwner(taskId, null);
    }

    @PUT
    @Timed
    @Path("{taskId:.*Task[^/-]*}/team")
    public void reassignToTeam(@PathParam("taskId") @IdParam String taskId, TaskFullView updatedTask) {
        // findById is used here, so unlike the read endpoints this lookup does not include
        // archived tasks.
        Task task = taskService.findById(taskId);
        permissions.checkReassignTaskPermission(task.getRelease());
        String previousTeam = task.getTeam();
        String newTeam = updatedTask != null ? updatedTask.getTeam() : null;
        // Objects.equal handles nulls, so the actor is called only on a real change; for example,
        // removing the team from a task that has no team (null versus null) does nothing.
        if (!Objects.equal(newTeam, previousTeam)) {
            releaseActorService.reassignTaskToTeam(taskId, newTeam);
        }
    }

    @DELETE
    @Timed
    @Path("{taskId:.*Task[^/-]*}/team")
    public void removeTeam(@PathParam("taskId") @IdParam String taskId) {
        reassignToTeam(taskId, null);
    }

    /**
     * Bound to DELETE on /tasks itself with the ids as the request body. The whole list is checked
     * before the empty shortcut.
     */
    @DELETE
    public BulkActionResultView deleteTasks(List<String> taskIds) {
        permissions.checkDeleteTasks(taskIds);
        if (taskIds.isEmpty()) {
            return new BulkActionResultView(emptyList());
        }
        return new BulkActionResultView(releaseActorService.deleteTasks(taskIds));
    }

    @DELETE
    @Timed
    @Path("{taskId:.*Task[^/-]*}")
    public void deleteTask(@PathParam("taskId") @IdParam String taskId) {
        taskApi.delete(taskId);
    }

    @POST
    @Timed
    @Path("poll")
    public List<TaskPollingView> poll(DomainIdsForm form) {
        // No permission check is made here. Each row from the service becomes a view with only its
        // id, status and status line, in the order the service returns them.
        List<TaskBasicData> taskList = taskService.findTasksForPolling(form.getIds());
        return taskList.stream().map(taskData -> {
            TaskPollingView view = new TaskPollingView();
            view.setId(taskData.taskId());
            view.setStatus(taskData.status());
            view.setStatusLine(taskData.statusLine());
            return view;
        }).collect(toList());
    }

    /**
     * Retrieve the list of task definitions.
     */
    @GET
    @Timed
    @Path("task-definitions")
    public Collection<TaskDefinition> getTaskDefinitions() {
        return taskAccessService.getTaskDefinitions();
    }

    /**
     * Retrieve task script definition by type.
     */
    @GET
    @Timed
    @Path("task-definitions/{scriptDefinitionType}")
    public PythonScriptDefinition getCustomScriptProperties(@PathParam("scriptDefinitionType") String scriptDefinitionType) {
        // The path segment is resolved with Type.valueOf, and a new definition is built on every
        // request.
        return new PythonScriptDefinition(Type.valueOf(scriptDefinitionType));
    }


    @GET
    @Timed
    @Path("types-access")
    public List<TaskAccessView> getTaskAccesses() {
        // Reading and replacing the task type access rules both require EDIT_SECURITY.
        permissions.check(EDIT_SECURITY);
        return taskAccessService.getTaskAccesses();
    }

    @PUT
    @Timed
    @Path("types-access")
    public void updateTaskAccesses(List<TaskAccessView> taskAccesses) {
        permissions.check(EDIT_SECURITY);
        taskAccessService.updateTaskAccesses(taskAccesses);
    }

    @GET
    @Timed
    @Path("{taskId:.*Task[^/-]*}/release")
    public TaskReleaseView getTaskRelease(@PathParam("taskId") @IdParam String taskId) {
        Task task = taskService.findByIdIncludingArchived(taskId);
        permissions.checkViewTask(task);
        // The release is looked up by the id derived from the task id, including archived
        // releases, after view permission on the task has been checked.
        Release release = releaseService.findByIdIncludingArchived(Ids.releaseIdFrom(taskId));
        return new TaskReleaseView(task, release);
    }

    /**
     * Only the comment text is copied into the API form, so any other fields of the view are
     * dropped.
     */
    private com.torrotro.xlrelease.api.v1.forms.Comment fromView(CommentView comment) {
        return new com.torrotro.xlrelease.api.v1.forms.Comment(comment.getText());
    }

}
