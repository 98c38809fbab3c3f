/*
 * Holds one card record as four strings with setters and getters. The money fields are unparsed
 * text, so callers must convert them and handle null or malformed values. The fixed
 * serialVersionUID keeps the Java serialized form stable across compatible changes.
 */
package com.telradex.shangdoor.client.action.personal.model;

import java.io.Serializable;

/**
 * 会员卡: 卡名, 余额(cardMoney)和赠送余额(cardExtendMoney).
 */
public class RemainBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String cardName;
    private String cardMoney;
    private String cardExtendMoney;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardMoney() {
        return cardMoney;
    }

    public void setCardMoney(String cardMoney) {
        this.cardMoney = cardMoney;
    }

    public String getCardExtendMoney() {
        return cardExtendMoney;
    }

    public void setCardExtendMoney(String cardExtendMoney) {
        this.cardExtendMoney = cardExtendMoney;
    }
}
