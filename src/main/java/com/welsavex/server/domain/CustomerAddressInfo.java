package com.welsavex.server.domain;

/**
 * A delivery address of the user. Callers read no members of it.
 */
public class CustomerAddressInfo {
}
