/*
 * Holds a code string and a list of Data entries, each a double weight, an int step and a time2
 * String; weight and step read as 0 when absent.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class WeightBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private double weight;
        private String time2;
        private int step;

        public double getWeight() {
            return weight;
        }

        public String getTime2() {
            return time2;
        }

        public int getStep() {
            return step;
        }
    }
}
