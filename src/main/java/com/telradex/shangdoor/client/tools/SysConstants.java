/*
 * Two constant key strings, one for a user name and one for a password.
 */
package com.telradex.shangdoor.client.tools;

public class SysConstants{
	/**用户名*/
	public static final String USER_NAME="username";
	/**用户密码*/
	public static final String USER_PWD="password";
}
