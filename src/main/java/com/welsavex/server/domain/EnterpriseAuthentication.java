/*
 * Carries an enterprise's verification request: the company name, the legal person's name, the
 * stored licence picture and the local path of a picture still to be uploaded.
 */
package com.welsavex.server.domain;

import java.io.Serializable;

/**
 * Licence data an enterprise submits for verification.
 */
public class EnterpriseAuthentication implements Serializable {
    private static final long serialVersionUID = 464061023231844272L;

    private String name;
    private String legalPersonName;
    /**
     * Holds the stored licence picture as a string, kept apart from imagePath; nothing here fills
     * one from the other.
     */
    private String businessLicenseImg1;
    /**
     * Local file path of the licence picture to upload.
     */
    private String imagePath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLegalPersonName() {
        return legalPersonName;
    }

    public void setLegalPersonName(String legalPersonName) {
        this.legalPersonName = legalPersonName;
    }

    public String getBusinessLicenseImg1() {
        return businessLicenseImg1;
    }

    public void setBusinessLicenseImg1(String businessLicenseImg1) {
        this.businessLicenseImg1 = businessLicenseImg1;
    }

    /**
     * A device path, not a server key; it is serialized with the rest of the object.
     */
    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
