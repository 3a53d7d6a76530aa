/*
 * Holds code, msg and a DataTemp wrapper whose list holds Person entries, so reaching a person
 * takes getDataTemp().getList(); either level may be null when absent.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class InstructorBean {
    private String code;
    private String msg;
    private DataTemp dataTemp;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataTemp getDataTemp() {
        return dataTemp;
    }

    public static class DataTemp {
        private List<Person> list;

        public List<Person> getList() {
            return list;
        }
    }

    /**
     * Person is declared beside DataTemp rather than inside it; its id is an int that defaults to
     * 0.
     */
    public static class Person {
        private int id;
        private String name;
        private String picture;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicture() {
            return picture;
        }
    }
}
