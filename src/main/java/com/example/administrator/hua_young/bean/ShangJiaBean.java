package com.example.administrator.hua_young.bean;

/**
 * 附近商家列表中的一个商家，distance 单位为公里
 */
public class ShangJiaBean {
    private String id;
    private String name;
    private String price;
    private String yoga;
    private String swim;
    private String fitness;
    private String photo;
    private String distance;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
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

    public String getDistance() {
        return distance;
    }
}
