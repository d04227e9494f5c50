/*
 * Holds a response code and a message for one in-app billing operation; code 0 counts as success
 * and every other code as failure.
 */
package com.iap.google.util;

/**
 * Represents the result of an IAB operation.
 */
public class IabResult { 
    int mResponse;
    String mMessage;
    public IabResult(int response, String message) {
        mResponse = response;
        // A null or blank message is replaced by IabHelper's description of the code; any other
        // message gets that description appended in parentheses.
        if (message == null || message.trim().length() == 0) {
            mMessage = IabHelper.getResponseDesc(response); 
        }
        else {
            mMessage = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    public int getResponse() { return mResponse; }
    public String getMessage() { return mMessage; }
    public boolean isSuccess() { return mResponse == 0; }
    public boolean isFailure() { return !isSuccess(); }
    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
