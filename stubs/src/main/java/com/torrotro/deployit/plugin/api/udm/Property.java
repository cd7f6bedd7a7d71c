// Stand-in for the platform's configuration item property annotation.
package com.torrotro.deployit.plugin.api.udm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Property {

    String description();
}
