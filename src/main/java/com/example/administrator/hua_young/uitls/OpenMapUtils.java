/*
 * Guesses whether a package is installed by checking for its /data/data directory.
 */
package com.example.administrator.hua_young.uitls;

import java.io.File;

/**
 * 判断地图应用是否安装
 */
public class OpenMapUtils {
    /**
     * 通过应用的数据目录判断是否安装
     */
    public static boolean isInstallByRead(String packageName) {
        return new File("/data/data/" + packageName).exists();
    }
}
