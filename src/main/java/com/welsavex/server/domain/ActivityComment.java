package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * Element type of ActInfo.comments. Callers read no members of it.
 */
public class ActivityComment implements Serializable {
    private static final long serialVersionUID = 1139915127086733455L;
}
