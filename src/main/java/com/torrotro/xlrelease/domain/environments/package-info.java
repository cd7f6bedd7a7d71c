/**
 * Applies the xlrelease prefix to the configuration item types declared in this package.
 */
@Prefix("xlrelease")
package com.torrotro.xlrelease.domain.environments;

import com.torrotro.deployit.plugin.api.udm.Prefix;
