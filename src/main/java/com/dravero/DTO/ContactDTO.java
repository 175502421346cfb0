package com.dravero.DTO;

/**
 * A contact of the allow list: name, number and type (e.g. "Mobile"). Stored as JSON with Gson,
 * so the field names are part of the saved preferences.
 */
public class ContactDTO {

    private String mName;
    private String mNumber;
    private String mType;

    public ContactDTO(String name, String number) {
        this(name, number, null);
    }

    public ContactDTO(String name, String number, String type) {
        this.mName = name;
        this.mNumber = number;
        this.mType = type;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        mNumber = number;
    }
}
