/*
 * Task statuses; ReleaseActorService decides which of them each action may move from.
 */
package com.torrotro.xlrelease.domain;

public enum TaskStatus {
    PLANNED, PENDING, IN_PROGRESS, COMPLETED, SKIPPED, FAILED, ABORTED
}
