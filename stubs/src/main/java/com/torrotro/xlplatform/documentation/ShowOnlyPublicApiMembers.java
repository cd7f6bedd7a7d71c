// Stand-in for the platform's documentation marker annotation of the same name.
package com.torrotro.xlplatform.documentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ShowOnlyPublicApiMembers {
}
