package com.dravero.DTO;

/**
 * A contact of the allow list: name, number and type (e.g. "Mobile"). Stored as JSON with Gson,
 * so the field names are part of the saved preferences.
 */
public class ContactDTO {

    private String mName;
    private String mNumber;
    private String mType;

    public ContactDTO(String mName, String mNumber) {
        this(mName, mNumber, null);
    }

    public ContactDTO(String mName, String mNumber, String mType) {
        this.mName = mName;
        this.mNumber = mNumber;
        this.mType = mType;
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
