/*
 * Groups two empty nested listener interfaces for auth binding and auth queries.
 */
package com.aldano.sdk.common;

public class AuthUser {
	public interface IAuthBindListener {
	}

	public interface IAuthQueryListener {
	}
}
