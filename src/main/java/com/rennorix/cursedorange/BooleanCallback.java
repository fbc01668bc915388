/*
 * Receives the outcome of a Twitter login change as one flag.
 */
package com.rennorix.cursedorange;

interface BooleanCallback{
	void onStateChanged(boolean enabled);
}
