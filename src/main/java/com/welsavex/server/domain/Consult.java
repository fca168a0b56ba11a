package com.welsavex.server.domain;

/**
 * Element type of ConsultApi's list. Callers read no members of it.
 */
public class Consult {
}
