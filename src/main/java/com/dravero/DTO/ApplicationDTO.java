/*
 * Holds an application type and an application package as two mutable strings, set together by the
 * constructor and changed afterwards through the setters.
 */
package com.dravero.DTO;

public class ApplicationDTO {
    private String applicationType;
    private String applicationPackage;

    public ApplicationDTO(String applicationType, String applicationPackage) {
        this.applicationType = applicationType;
        this.applicationPackage = applicationPackage;
    }

    public String getApplicationType() {
        return applicationType;
    }

    public void setApplicationType(String applicationType) {
        this.applicationType = applicationType;
    }

    public String getApplicationPackage() {
        return applicationPackage;
    }

    public void setApplicationPackage(String applicationPackage) {
        this.applicationPackage = applicationPackage;
    }
}
