package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * Element type of ActInfo.enrollList. Callers read no members of it.
 */
public class ActivityEnroll implements Serializable {
    private static final long serialVersionUID = 780083450152081277L;
}
