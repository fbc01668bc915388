/*
 * Keeps the Twitter access token and a logged-in flag in memory and mirrors both in the private
 * "cursed_orange_pref" preferences, so they survive restarts. The constructor loads them once. The
 * setters update memory and write through synchronously with commit.
 */
package com.rennorix.cursedorange;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.auth.AccessToken;

class TokenStore {
	private final Context context;
	private AccessToken token;
	private boolean loggedIn;
	
	public TokenStore(Context context) {
		this.context = context;
		token = loadToken();
		loggedIn = loadLoginState();
	}
	
	private void saveToken(AccessToken token) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(
				"cursed_orange_pref", Context.MODE_PRIVATE).edit();
		editor.putString("token", token.getToken());
		editor.putString("secret", token.getTokenSecret());
		editor.putBoolean("login", true);
		editor.commit();
	}

	private void saveLoginState(boolean state) {
		final SharedPreferences.Editor editor = context.getSharedPreferences(
				"cursed_orange_pref", Context.MODE_PRIVATE).edit();
		editor.putBoolean("login", state);
		editor.commit();
	}
	
	/**
	 * Returns null unless both token and secret are stored, so a half-written pair counts as no
	 * token.
	 */
	private AccessToken loadToken() {
		final SharedPreferences pref = context.getSharedPreferences(
				"cursed_orange_pref", Context.MODE_PRIVATE);
		final String token = pref.getString("token", null);
		final String secret = pref.getString("secret", null);
		if (token != null && secret != null) {
			return new AccessToken(token, secret);
		} else {
			return null;
		}
	}
	
	private boolean loadLoginState() {
		final SharedPreferences pref = context.getSharedPreferences(
				"cursed_orange_pref", Context.MODE_PRIVATE);
		return pref.getBoolean("login", false);
	}
	
	/**
	 * Saving a token also writes the login flag as true, so storing a token means being logged in.
	 */
	public void setToken(AccessToken token) {
		this.token = token;
		saveToken(token);
		loggedIn = true;
	}

	/**
	 * This only changes the flag. The stored token stays, and updateLogin can reuse it on the next
	 * login.
	 */
	public void setLoggedIn(boolean b){
		loggedIn = b;
		saveLoginState(b);
	}
	
	public boolean isLoggedIn() {
		return loggedIn;
	}

	public AccessToken getToken() {
		return token;
	}
}
