package com.veldalor.yckc.model.res;

import java.util.List;

public class ResOrderDetail extends ResBase {

    private OrderDetail audOrder;

    public OrderDetail getAudOrder() {
        return audOrder;
    }

    public static class OrderDetail {
        private String orderContent;
        private List<OrderAttr> orderAttrs;
        private String state;
        private Integer evaluateScore;
        private String evaluateDesc;

        public String getOrderContent() {
            return orderContent;
        }

        public List<OrderAttr> getOrderAttrs() {
            return orderAttrs;
        }

        public String getState() {
            return state;
        }

        public Integer getEvaluateScore() {
            return evaluateScore;
        }

        public String getEvaluateDesc() {
            return evaluateDesc;
        }

        public static class OrderAttr {
            private String orderAttr;

            public String getOrderAttr() {
                return orderAttr;
            }
        }
    }
}
