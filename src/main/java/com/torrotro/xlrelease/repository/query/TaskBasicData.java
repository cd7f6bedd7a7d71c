/*
 * Carries a task's id, status and status line as returned for polling.
 */
package com.torrotro.xlrelease.repository.query;

import com.torrotro.xlrelease.domain.TaskStatus;

public record TaskBasicData(String taskId, TaskStatus status, String statusLine) {
}
