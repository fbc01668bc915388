/*
 * Stand-in for the Facebook SDK's audience setting, a sign-in service that can't be had here.
 */
package com.facebook;

public enum SessionDefaultAudience {
	/**
	 * The SDK also has NONE, ONLY_ME and FRIENDS.
	 */
	EVERYONE
}
