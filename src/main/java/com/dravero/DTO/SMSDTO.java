package com.dravero.DTO;

/**
 * The last text answered: sender, body and when it was handled. Stored as JSON with Gson.
 */
public class SMSDTO {

    private String mNumber;
    private String mMessage;
    private long mCurrentTime;

    public SMSDTO(String number, String message, long currentTime) {
        mNumber = number;
        mMessage = message;
        mCurrentTime = currentTime;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getMessage() {
        return mMessage;
    }

    public long getCurrentTime() {
        return mCurrentTime;
    }
}
