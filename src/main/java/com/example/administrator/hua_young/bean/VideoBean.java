/*
 * Holds a code string and a DataTemp wrapper whose list holds MyVideo entries, the same two-level
 * shape as InstructorBean.
 */
package com.example.administrator.hua_young.bean;

import java.util.List;

public class VideoBean {
    private String code;
    private DataTemp dataTemp;

    public String getCode() {
        return code;
    }

    public DataTemp getDataTemp() {
        return dataTemp;
    }

    public static class DataTemp {
        private List<MyVideo> list;

        public List<MyVideo> getList() {
            return list;
        }
    }

    /**
     * MyVideo is separate from Video: it has no constructor and is filled reflectively, with
     * videoname, screenshot and datebaseFileName as Strings.
     */
    public static class MyVideo {
        private String videoname;
        private String screenshot;
        private String datebaseFileName;

        public String getVideoname() {
            return videoname;
        }

        public String getScreenshot() {
            return screenshot;
        }

        public String getDatebaseFileName() {
            return datebaseFileName;
        }
    }
}
