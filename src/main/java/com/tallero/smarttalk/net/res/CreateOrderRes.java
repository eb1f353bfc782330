/*
 * Parsed answer of createOrder: the new order's id and the data the payment step needs.
 */
package com.tallero.smarttalk.net.res;

public class CreateOrderRes {
    private OrderVoBean orderVo;

    public OrderVoBean getOrderVo() {
        return orderVo;
    }

    /**
     * paymentData is Alipay's order string, or for WeChat the JSON of WxPayAppOrderResult.
     */
    public static class OrderVoBean {
        private String id;
        private String paymentData;

        public String getId() {
            return id;
        }

        public String getPaymentData() {
            return paymentData;
        }
    }
}
