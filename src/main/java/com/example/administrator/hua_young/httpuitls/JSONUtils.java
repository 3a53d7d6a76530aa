/*
 * Converts JSON text into objects with a new Gson instance on each call: getJsonResult reads the
 * shared Result envelope, parserObject any given class.
 */
package com.example.administrator.hua_young.httpuitls;

import com.google.gson.Gson;

public class JSONUtils {
    public static Result getJsonResult(String jsonString) {
        Result result ;
        // An empty string gives null without parsing; a null argument throws NullPointerException
        // at equals.
        if(jsonString.equals("")){
            result = null;
        }else {
            Gson gson = new Gson();
            result = gson.fromJson(jsonString, Result.class);
        }
        return result;
    }

    public static <T> T parserObject(String jsonString, Class<T> beanClazz) {
        T t = null;
        if (jsonString != null) {
            Gson gson = new Gson();
            t = gson.fromJson(jsonString, beanClazz);
        }
        return t;
    }
}
