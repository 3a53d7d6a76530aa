/*
 * Holds a code string and a list of Data entries. Each entry's time is a long that defaults to 0,
 * while headline, video and fetchFrame are Strings; fetchFrame also appears in DontTaiBean.Date.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class YoungVideoBean {
    private String code;
    private List<Data> data;

    public String getCode() {
        return code;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private long time;
        private String headline;
        private String video;
        private String fetchFrame;

        public long getTime() {
            return time;
        }

        public String getHeadline() {
            return headline;
        }

        public String getVideo() {
            return video;
        }

        public String getFetchFrame() {
            return fetchFrame;
        }
    }
}
