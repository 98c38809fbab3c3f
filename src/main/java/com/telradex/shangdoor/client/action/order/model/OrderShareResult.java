/*
 * Response wrapper with two independent payloads beside the ResponseResult fields: body, a
 * ShareBean, and info, an OrderShareBean. Each is set and read separately, so either may be null
 * while the other is present.
 */
package com.telradex.shangdoor.client.action.order.model;

import com.telradex.shangdoor.client.action.login.model.OrderShareBean;
import com.telradex.shangdoor.client.action.projects.model.ShareBean;
import com.telradex.shangdoor.client.http.ResponseResult;

import java.io.Serializable;

public class OrderShareResult extends ResponseResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private ShareBean body;
    private OrderShareBean info;

    public ShareBean getBody() {
        return body;
    }

    public void setBody(ShareBean body) {
        this.body = body;
    }

    public OrderShareBean getInfo() {
        return info;
    }

    public void setInfo(OrderShareBean info) {
        this.info = info;
    }

}
