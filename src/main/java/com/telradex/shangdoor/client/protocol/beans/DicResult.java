/*
 * Extends ResponseResult with a list of Dic entries, each holding code, type, name and pCode as
 * strings.
 */
package com.telradex.shangdoor.client.protocol.beans;

import com.telradex.shangdoor.client.protocol.ResponseResult;

import java.util.List;

public class DicResult extends ResponseResult {
	public List<Dic> info;
	
	public static class Dic {
		public String code;
		
		public String type;
		
		public String name;
		
		public String pCode;
	}
}
