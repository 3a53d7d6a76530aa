/*
 * Holds a code string and a list of Data entries that is null rather than empty when unset.
 */
package com.example.administrator.hua_young.bean;

import java.io.Serializable;
import java.util.List;

public class SearchBuniessBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Only Data is Serializable, not the outer class, so a single entry can be put in an Intent or
     * Bundle as a Serializable while the wrapper cannot go that way.
     */
    public static class Data implements Serializable {
        private String id;
        private String name;
        /**
         * price, distance, lat and lon are doubles that default to 0.0 when absent, so an entry at
         * latitude 0 and longitude 0 may have no position at all.
         */
        private double price;
        private double distance;
        private String yoga;
        private String swim;
        private String photo;
        private double lat;
        private double lon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public double getPrice() {
            return price;
        }

        public double getDistance() {
            return distance;
        }

        public String getYoga() {
            return yoga;
        }

        public String getSwim() {
            return swim;
        }

        public String getPhoto() {
            return photo;
        }

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
