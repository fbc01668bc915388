/*
 * Stand-in for the Facebook SDK's login behaviour, a sign-in service that can't be had here.
 */
package com.facebook;

public enum SessionLoginBehavior {
	/**
	 * The SDK also has SSO_ONLY and SUPPRESS_SSO.
	 */
	SSO_WITH_FALLBACK
}
