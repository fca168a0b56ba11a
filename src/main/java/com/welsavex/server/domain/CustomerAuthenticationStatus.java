/*
 * Four authentication states: not started, in progress, passed and failed.
 */
package com.welsavex.server.domain;

public enum CustomerAuthenticationStatus {

    NOT, DOING, SUCCESS, FAILURE

}
