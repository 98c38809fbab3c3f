/*
 * Holds one boolean flag, read through isFlag; it is false until set.
 */
package com.telradex.shangdoor.client.action.order.model;

public class CheckComplainBean {
    boolean flag;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
