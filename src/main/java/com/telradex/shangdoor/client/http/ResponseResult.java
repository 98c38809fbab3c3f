/*
 * The base type for API responses, holding a code and a message that subclasses extend with
 * payload fields. The constructors give an empty result to fill through setters, a code alone, a
 * code with a message, or the code and message copied from a ResponseResultError.
 */
package com.telradex.shangdoor.client.http;

import java.io.Serializable;

/************************************************************************
 * 接口返回结果基类: code 为 "0" 表示成功, message 为服务器提示
 */
public class ResponseResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String code;

    private String message;

    public ResponseResult()
    {
    }

    public ResponseResult(String code)
    {
        this.code = code;
    }

    public ResponseResult(String code, String message)
    {
        this.code = code;
        this.message = message;
    }

    public ResponseResult(ResponseResultError error)
    {
        // Copies the error's code and message; a null error throws NullPointerException.
        this(error.getCode(), error.getMessage());
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
