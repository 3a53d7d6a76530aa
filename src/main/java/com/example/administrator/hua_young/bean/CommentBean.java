/*
 * Holds a code string and a list of Data entries, one per comment; the list is null rather than
 * empty if it is never filled.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class CommentBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    /**
     * Each entry carries its display text as Strings and reply, dynamicid and commentid as ints,
     * which default to 0 when the source lacks them.
     */
    public static class Data {
        private String petname;
        private String touxiang;
        private String content;
        private String time;
        private int reply;
        private int dynamicid;
        private int commentid;

        public String getPetname() {
            return petname;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getReply() {
            return reply;
        }

        public int getDynamicid() {
            return dynamicid;
        }

        public int getCommentid() {
            return commentid;
        }
    }
}
