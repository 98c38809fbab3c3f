/*
 * Exception for failed requests: one constructor records an HTTP status, while the wrapping
 * constructor leaves getNetworkStatus at UNKNOW_STATUS, -1.
 */
package com.telradex.shangdoor.client.protocol;

public class NetworkException extends Exception{
    private static final long serialVersionUID = 8740567601464736005L;
    public static final int UNKNOW_STATUS = -1;
    private int mNetworkStatus = UNKNOW_STATUS;

    public NetworkException(int httpStatus, String message){
        super(message);
        mNetworkStatus = httpStatus;
    }

    public NetworkException(Exception e) {
        super(e);
    }

    public int getNetworkStatus(){
        return mNetworkStatus;
    }
}
