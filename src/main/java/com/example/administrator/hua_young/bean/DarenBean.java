/*
 * Wraps only a list of Data entries and has no code field, so callers cannot check a status from
 * this type.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class DarenBean {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    /**
     * Each entry has userid as an int, which is 0 if absent, while age, whetherattention and the
     * other values stay Strings; age in particular needs parsing before any numeric use.
     */
    public static class Data {
        private int userid;
        private String whetherattention;
        private String petname;
        private String age;
        private String sex;
        private String adress;
        private String updatetime;
        private String occupation;
        private String touxiang;

        public int getUserid() {
            return userid;
        }

        public String getWhetherattention() {
            return whetherattention;
        }

        public String getPetname() {
            return petname;
        }

        public String getAge() {
            return age;
        }

        public String getSex() {
            return sex;
        }

        public String getAdress() {
            return adress;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getOccupation() {
            return occupation;
        }

        public String getTouxiang() {
            return touxiang;
        }
    }
}
