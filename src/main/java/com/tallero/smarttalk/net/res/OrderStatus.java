/*
 * Parsed answer of queryOrderStatus. status reads 0 when the answer has no such field.
 */
package com.tallero.smarttalk.net.res;

public class OrderStatus {
    private OrderBean order;

    public OrderBean getOrder() {
        return order;
    }

    /**
     * status: 1 created (unpaid), 2 paid, 3 refunded, 4 closed.
     */
    public static class OrderBean {
        private int status;

        public int getStatus() {
            return status;
        }
    }
}
