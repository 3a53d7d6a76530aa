/*
 * Pairs a code string with one Data object of order and merchant values. The fields have no
 * setters or constructor, so only reflective filling, as a JSON parser does, assigns them;
 * anything the source leaves out stays null.
 */
package com.example.administrator.hua_young.bean;

public class CheckOrderBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * Every field here is a String, amounts included, so callers must parse price, pay, total and
     * similar values before any arithmetic; a missing one is null, not zero.
     */
    public static class Data {
        private String maxlimit;
        private String order_number;
        private String min;
        private String price;
        private String pay;
        private String predict;
        private String reducing;
        private String total;
        private String merchantid;
        private String merchantname;

        public String getMaxlimit() {
            return maxlimit;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getMin() {
            return min;
        }

        public String getPrice() {
            return price;
        }

        public String getPay() {
            return pay;
        }

        public String getPredict() {
            return predict;
        }

        public String getReducing() {
            return reducing;
        }

        public String getTotal() {
            return total;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public String getMerchantname() {
            return merchantname;
        }
    }
}
