/*
 * Holds one bill line as plain strings with setters and getters. Unlike most models here it is not
 * Serializable, so it cannot be passed as a Serializable extra.
 */
package com.telradex.shangdoor.client.action.personal.model;

/**
 * 会员卡账单一条: 变动原因, 变动金额, 余额, 时间, 备注.
 */
public class BillBean {

    private String changeCause;
    /**
     * Money values are unparsed text; any arithmetic needs parsing by the caller, and a null value
     * stays null.
     */
    private String balance;
    private String remainSum;
    private String time;
    private String remark;

    public String getChangeCause() {
        return changeCause;
    }

    public void setChangeCause(String changeCause) {
        this.changeCause = changeCause;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRemainSum() {
        return remainSum;
    }

    public void setRemainSum(String remainSum) {
        this.remainSum = remainSum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
