// Stand-in for the platform's configuration item metadata annotation.
package com.torrotro.deployit.plugin.api.udm;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Metadata {

    boolean versioned();

    ConfigurationItemRoot root();

    enum ConfigurationItemRoot {
        CONFIGURATION
    }
}
