/*
 * Derives a release id from a nested id by keeping the text before the second slash, so "A/R/P/T"
 * gives "A/R". Ids with fewer than two slashes come back unchanged.
 */
package com.torrotro.xlrelease.repository;

public final class Ids {

    public static String releaseIdFrom(String id) {
        int end = id.indexOf('/', id.indexOf('/') + 1);
        return end < 0 ? id : id.substring(0, end);
    }
}
