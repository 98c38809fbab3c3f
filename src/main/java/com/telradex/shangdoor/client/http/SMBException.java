/*
 * Carries a ResponseResultError together with a failure's cause and logs the cause as soon as it
 * is built; HttpFactory.request turns a caught one into a ResponseResult with that error.
 */
package com.telradex.shangdoor.client.http;

import com.telradex.shangdoor.client.util.SMBLog;

/************************************************************************
 * http 网络请求异常
 */
public class SMBException extends Exception
{
    
    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 8740567601464736005L;
    
    private static final String TAG = "SMBException";
    
    /** 结果退出码 */
    private ResponseResultError resultError = ResponseResultError.HTTP_ERROR;
    
    public SMBException(ResponseResultError resultError, Exception e)
    {
        super(e);
        this.resultError = resultError;
        printError(e);
    }
    
    /**
     * Without an explicit error the default HTTP_ERROR (code -9) stays.
     */
    public SMBException(Exception e)
    {
        super(e);
        printError(e);
    }
    
    public ResponseResultError getResultError()
    {
        return resultError;
    }

    public void setResultError(ResponseResultError resultError)
    {
        this.resultError = resultError;
    }

    private void printError(Exception e)
    {
        // Called from both constructors, so each instance logs once even if never thrown.
        SMBLog.e(TAG, e);
        
    }
}
