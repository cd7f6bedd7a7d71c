/*
 * Marker annotation kept at runtime so that code can find it through reflection.
 */
package com.torrotro.xlrelease.rest;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AllCILevels {
}
