/*
 * Gson serializes these four fields as the body of createOrder. PayViewModel takes productId from
 * the chosen product's id.
 */
package com.tallero.smarttalk.net.req;

/**
 * Order for one product. payType is 0 for Alipay and 1 for WeChat.
 */
public class CreateOrderReq {
    private long productId;
    private String remark;
    private String payDesc;
    private int payType;

    public CreateOrderReq(long productId, String remark, String payDesc, int payType) {
        this.productId = productId;
        this.remark = remark;
        this.payDesc = payDesc;
        this.payType = payType;
    }
}
