/*
 * Stand-in for the Facebook SDK's session states, a sign-in service that can't be had here.
 */
package com.facebook;

public enum SessionState {
	/**
	 * The SDK also has OPENING, OPENED_TOKEN_UPDATED and CLOSED_LOGIN_FAILED.
	 */
	CREATED, CREATED_TOKEN_LOADED, OPENED, CLOSED
}
