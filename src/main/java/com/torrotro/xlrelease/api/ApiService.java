/*
 * Contract for services that report a name through serviceName.
 */
package com.torrotro.xlrelease.api;

public interface ApiService {

    String serviceName();
}
