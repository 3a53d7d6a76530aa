/*
 * Pairs a code string with one Data object of order values like CheckOrderBean's, but it has name
 * where that class has merchantname, and it lacks predict.
 */
package com.example.administrator.hua_young.bean;

public class OutScanBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    /**
     * All nine values are Strings, prices and limits included, so callers parse pay, price, min,
     * maxlimit, reducing and total before comparing or adding them.
     */
    public static class Data {
        private String pay;
        private String price;
        private String merchantid;
        private String order_number;
        private String name;
        private String min;
        private String maxlimit;
        private String reducing;
        private String total;

        public String getPay() {
            return pay;
        }

        public String getPrice() {
            return price;
        }

        public String getMerchantid() {
            return merchantid;
        }

        public String getOrder_number() {
            return order_number;
        }

        public String getName() {
            return name;
        }

        public String getMin() {
            return min;
        }

        public String getMaxlimit() {
            return maxlimit;
        }

        public String getReducing() {
            return reducing;
        }

        public String getTotal() {
            return total;
        }
    }
}
