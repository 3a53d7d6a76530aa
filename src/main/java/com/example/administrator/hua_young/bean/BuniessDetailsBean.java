/*
 * Parsed shape of a business detail reply: a string code and msg, one Data object describing the
 * place, and a result list. Data holds two integer people counts, then name, price, address and
 * tel. After these comes a long run of string fields, one per facility or service, passed through
 * as received with no interpretation here.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class BuniessDetailsBean {
    private String code;
    private String msg;
    private Data data;
    /**
     * A list of entries, each holding a single datebaseFileName string.
     */
    private List<Result> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public List<Result> getResult() {
        return result;
    }

    public static class Data {
        /**
         * currPeople and people are ints, so an unset value reads as 0 rather than null.
         */
        private int currPeople;
        private int people;
        private String name;
        /**
         * price is a string, not a number, so a caller doing arithmetic must parse it first.
         */
        private String price;
        private String fitness;
        private String yoga;
        private String swim;
        private String address;
        /**
         * tel is a string, so leading zeros or separators in the number are kept.
         */
        private String tel;
        /**
         * From here the fields use underscore names such as meal_bar, and the getters keep them,
         * for example getMeal_bar.
         */
        private String meal_bar;
        private String nutritious;
        private String fruits;
        private String towel;
        private String pingpang;
        private String gymnasium;
        private String slippers;
        private String badminton;
        private String closet;
        private String water_bar;
        private String bike_room;
        private String child_area;
        private String billiards;
        private String water;
        private String coach_room;

        public int getCurrPeople() {
            return currPeople;
        }

        public int getPeople() {
            return people;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getFitness() {
            return fitness;
        }

        public String getYoga() {
            return yoga;
        }

        public String getSwim() {
            return swim;
        }

        public String getAddress() {
            return address;
        }

        public String getTel() {
            return tel;
        }

        public String getMeal_bar() {
            return meal_bar;
        }

        public String getNutritious() {
            return nutritious;
        }

        public String getFruits() {
            return fruits;
        }

        public String getTowel() {
            return towel;
        }

        public String getPingpang() {
            return pingpang;
        }

        public String getGymnasium() {
            return gymnasium;
        }

        public String getSlippers() {
            return slippers;
        }

        public String getBadminton() {
            return badminton;
        }

        public String getCloset() {
            return closet;
        }

        public String getWater_bar() {
            return water_bar;
        }

        public String getBike_room() {
            return bike_room;
        }

        public String getChild_area() {
            return child_area;
        }

        public String getBilliards() {
            return billiards;
        }

        public String getWater() {
            return water;
        }

        public String getCoach_room() {
            return coach_room;
        }
    }

    /**
     * Kept separate from Data; the reply's result list can hold any number of these entries.
     */
    public static class Result {
        /**
         * The only field of Result, read through getDatebaseFileName with this exact spelling.
         */
        private String datebaseFileName;

        public String getDatebaseFileName() {
            return datebaseFileName;
        }
    }
}
