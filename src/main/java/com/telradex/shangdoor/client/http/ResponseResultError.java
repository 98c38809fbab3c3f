/*
 * Enumerates request outcomes, each with a string code from "0" for success down to "-10" and a
 * message; HttpFactory turns failures into these.
 */
package com.telradex.shangdoor.client.http;

/**************************************************************************
 *  返回结果错误
 */
public enum ResponseResultError
{
    
    /**
     * 成功
     */
    HTTP_SUC("0", "获取数据成功"),
    
    /**
     * 请求请求失败
     */
    HTTP_GET_DATA_FAIL("-1", "获取数据失败"),
    
    /**
     * 没有网络
     */
    HTTP_NO_NETWORK("-2", "连接网络失败"),
    
    /**
     * 网络连接超时
     */
    HTTP_CONNECTION_TIME_OUT("-3", "网络连接超时"),
    
    /**
     * 连接服务超时
     */
    HTTP_SCONNECTION_TIME_OUT("-4", "连接服务器超时"),
    
    /**
     * 连接服务失败
     */
    HTTP_CONNECT_SERVICE_FAIL("-5", "连接服务器失败"),
    
    /**
     * 字符编码异常
     */
    HTTP_UNSUPPORT_ENCODING("-6", "字符编码异常"),
    
    /**
     * 连接服务失败
     */
    HTTP_HOSTCONNECT("-7", "连接服务器失败"),
    
    /**
     * scoket连接服务失败
     */
    HTTP_SCOKET("-8", "连接服务器失败"),
    
    /**
     * 未知异常
     */
    HTTP_ERROR("-9", "未知异常"),
	
    /**
     * 数据解析异常
     */
    PARSE_DATA_FAILED("-10", "数据解析异常");
	
	/**
	 * Several constants share a message (-5, -7 and -8), so only the code tells them apart.
	 */
	private String code;
	
	private String message;
	
	/**
	 * Leaves code and message null; none of the constants here uses it.
	 */
	ResponseResultError() 
	{
	
	}
	
	ResponseResultError(String code, String message){
		this.code = code;
		this.message = message;
	}

	public String getCode()
	{
		return code;
	}

	/**
	 * Setters change the single shared constant, so a new code or message is seen by every user of
	 * that constant.
	 */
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
