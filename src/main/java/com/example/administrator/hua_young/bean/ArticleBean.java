/*
 * Parsed shape of an article list reply: a string status code and a list of Data items. Each item
 * has a headline, article text, three photo strings and an integer youngquanid. Every field has
 * only a getter.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class ArticleBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String headline;
        private String article;
        private String photo1;
        private String photo2;
        private String photo3;
        private int youngquanid;

        public String getHeadline() {
            return headline;
        }

        public String getArticle() {
            return article;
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

        public int getYoungquanid() {
            return youngquanid;
        }
    }
}
