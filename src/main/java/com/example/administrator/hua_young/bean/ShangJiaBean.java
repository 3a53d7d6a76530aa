/*
 * A flat record with no code wrapper. Every value, price and distance included, is a String,
 * unlike SearchBuniessBean.Data where those are doubles, and it adds fitness; nothing assigns the
 * fields except reflection.
 */
package com.example.administrator.hua_young.bean;

public class ShangJiaBean {
    private String id;
    private String name;
    private String price;
    private String distance;
    private String yoga;
    private String swim;
    private String fitness;
    private String photo;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getDistance() {
        return distance;
    }

    public String getYoga() {
        return yoga;
    }

    public String getSwim() {
        return swim;
    }

    public String getFitness() {
        return fitness;
    }

    public String getPhoto() {
        return photo;
    }
}
