/*
 * Serializable holder pairing a LogisticsCompany value with a companyMeaning text and a
 * logisticsNo string.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

public class Logistics implements Serializable {
    private static final long serialVersionUID = -5472927031701098740L;
    private LogisticsCompany company;
    private String companyMeaning;
    private String logisticsNo;
}
