package com.welsavex.server.domain;

/**
 * One school coin record. Callers read no members of it.
 */
public class SchoolCoinRecord {
}
