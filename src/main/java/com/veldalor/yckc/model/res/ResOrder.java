package com.veldalor.yckc.model.res;

import java.util.List;

public class ResOrder extends ResBase {

    private List<Order> orders;

    public List<Order> getOrders() {
        return orders;
    }

    public static class Order {
        private Long id;
        private String orderContent;
        private String state;

        public Long getId() {
            return id;
        }

        public String getOrderContent() {
            return orderContent;
        }

        public String getState() {
            return state;
        }
    }
}
