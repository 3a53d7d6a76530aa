/*
 * Holds code, msg and a DataBean with one user's full record. Unlike OtherUserBean.Data it adds
 * username, onlinetime, address and paymentcode, and it has no photo fields.
 */
package com.example.administrator.hua_young.bean;

public class UserMessageBean {
    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * All sixteen values are Strings, so age, duration, frequency and onlinetime need parsing
     * before any numeric or time use, and any absent one is null.
     */
    public static class DataBean {
        /**
         * username and petname are separate values; ConversationBean and the other list beans
         * carry only petname.
         */
        private String username;
        private String petname;
        private String touxiang;
        private String onlinetime;
        private String signature;
        private String sex;
        private String age;
        private String occupation;
        private String school;
        private String sport;
        private String duration;
        private String frequency;
        private String purpose;
        private String brand;
        private String address;
        /**
         * paymentcode is returned exactly as the source sent it, with no checks, so callers get it
         * unchanged.
         */
        private String paymentcode;

        public String getUsername() {
            return username;
        }

        public String getPetname() {
            return petname;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public String getOnlinetime() {
            return onlinetime;
        }

        public String getSignature() {
            return signature;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getSchool() {
            return school;
        }

        public String getSport() {
            return sport;
        }

        public String getDuration() {
            return duration;
        }

        public String getFrequency() {
            return frequency;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getBrand() {
            return brand;
        }

        public String getAddress() {
            return address;
        }

        public String getPaymentcode() {
            return paymentcode;
        }
    }
}
