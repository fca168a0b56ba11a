package com.welsavex.server.domain;

/**
 * Reason of a ReportNew.
 */
public enum ReportType {
    ADVERT, OTHER, PORNO, SENSITIVE
}
