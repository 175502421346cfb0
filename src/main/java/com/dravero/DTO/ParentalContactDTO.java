package com.dravero.DTO;

/**
 * Adds a secondary number to ContactDTO. Name, number and type go to the superclass unchanged.
 */
public class ParentalContactDTO extends ContactDTO {

    private String mSecondaryNumber;

    public ParentalContactDTO(String mName, String mNumber, String secondryNumber, String mType) {
        super(mName, mNumber, mType);
        mSecondaryNumber = secondryNumber;
    }

    public String getSecondaryNumber() {
        return mSecondaryNumber;
    }

    public void setSecondaryNumber(String secondaryNumber) {
        mSecondaryNumber = secondaryNumber;
    }


}
