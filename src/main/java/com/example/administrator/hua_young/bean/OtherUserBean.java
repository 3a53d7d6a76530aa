/*
 * Serves only as a namespace: the outer class has no fields, and its nested Data holds one user's
 * profile, which OtherInfoBean reuses as its data type.
 */
package com.example.administrator.hua_young.bean;

public class OtherUserBean {
    /**
     * Every value is a String, including age, duration and frequency, so numeric use needs
     * parsing, and a missing value is null rather than 0.
     */
    public static class Data {
        private String petname;
        private String touxiang;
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
        /**
         * The four photo fields are separate slots rather than a list, so reading code handles
         * each one, and any of them can be null on its own.
         */
        private String photo1;
        private String photo2;
        private String photo3;
        private String photo4;

        public String getPetname() {
            return petname;
        }

        public String getTouxiang() {
            return touxiang;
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

        public String getPhoto1() {
            return photo1;
        }

        public String getPhoto2() {
            return photo2;
        }

        public String getPhoto3() {
            return photo3;
        }

        public String getPhoto4() {
            return photo4;
        }
    }
}
