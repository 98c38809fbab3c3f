/*
 * Serializable holder for one string, secretNo, which is stored and returned unchanged and is null
 * until set.
 */
package com.telradex.shangdoor.client.action.order.model;

import java.io.Serializable;

public class SecretPhoneBean implements Serializable {

    private String secretNo;

    public String getSecretNo() {
        return secretNo;
    }

    public void setSecretNo(String secretNo) {
        this.secretNo = secretNo;
    }

}
