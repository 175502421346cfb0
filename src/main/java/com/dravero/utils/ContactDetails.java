package com.dravero.utils;

/**
 * A row of the contacts table of DriveModeDbHelper: id (-1 when not found), name, number and
 * contact type.
 */
public class ContactDetails {

    private long id;
    private String name;
    private String number;
    private String contactType;

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }
}
