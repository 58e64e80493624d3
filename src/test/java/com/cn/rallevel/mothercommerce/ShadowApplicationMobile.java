package com.cn.rallevel.mothercommerce;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * Robolectric ends every test with Application.onTerminate, whose System.exit would kill the test
 * JVM; a device never calls it. This keeps it from running under the tests.
 */
@Implements(ApplicationMobile.class)
public class ShadowApplicationMobile extends ShadowApplication {
	@Implementation
	protected void onTerminate() {
	}
}
