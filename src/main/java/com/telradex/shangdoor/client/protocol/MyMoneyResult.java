/*
 * Reply bean for the wallet request GET_MONEY; the parser fills info with balance, id and userId.
 */
package com.telradex.shangdoor.client.protocol;

import java.io.Serializable;

/**
 * @ClassName: MyMoneyResult 
 */
public class MyMoneyResult extends ResponseResult implements Serializable{

    private static final long serialVersionUID = 1L;
    public MoneyBean info;
    public static class MoneyBean{
        public String balance;
        public String id;
        public String userId;
    }
	

}
