/*
 * Parsed shape of a single-article reply: a string status code and one Data object with the
 * article text, headline and five photo strings. Unlike ArticleBean, data here is one object
 * rather than a list, and it carries two more photos.
 */
package com.example.administrator.hua_young.bean;

public class ArticleDetailsBean {
    private String code;
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private String article;
        private String headline;
        private String photo1;
        private String photo2;
        private String photo3;
        private String photo4;
        private String photo5;

        public String getArticle() {
            return article;
        }

        public String getHeadline() {
            return headline;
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

        public String getPhoto5() {
            return photo5;
        }
    }
}
