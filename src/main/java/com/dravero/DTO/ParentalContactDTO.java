/*
 * A contact from the parent class that also carries a secondary phone number, passed through the
 * constructor and readable or replaceable later.
 */
package com.dravero.DTO;

public class ParentalContactDTO extends ContactDTO {

    private String mSecondaryNumber;

    public ParentalContactDTO(String name, String number, String secondaryNumber, String type) {
        super(name, number, type);
        mSecondaryNumber = secondaryNumber;
    }

    public String getSecondaryNumber() {
        return mSecondaryNumber;
    }

    public void setSecondaryNumber(String secondaryNumber) {
        mSecondaryNumber = secondaryNumber;
    }


}
