/*
 * Turns failures from Retrofit calls into text. GetError parses the JSON error body of an HTTP
 * error response into HttpError and returns its message. IsHttpError tests a message for common
 * 4xx and 5xx status codes.
 */
package com.pellefen.pellefen.utils;

import com.google.gson.Gson;
import com.pellefen.pellefen.bean.HttpError;

import retrofit2.adapter.rxjava.HttpException;

public class HttpErrorUtils {

    /**
     * 解析HttpException获取消息
     * @param t
     * @return
     */
    public static String  GetError(Throwable t) {
        // t must be a retrofit2 HttpException whose response carries an error body, or the cast
        // fails.
        HttpException httpException = (HttpException) t;
        Gson gson = new Gson();
        HttpError error = gson.fromJson(httpException.response().errorBody().charStream(), HttpError.class);
        return error.getMessage();
    }

    /**
     * 判断是否是Http协议错误消息
     * @param error
     * @return
     */
    public static boolean IsHttpError(String error) {
        // The codes match as substrings anywhere in the text, so "HTTP 404 Not Found" returns
        // true.
        return (error.contains("400") || error.contains("401") || error.contains("403") || error.contains("404")
                || error.contains("405") || error.contains("406") || error.contains("407") || error.contains("408")
                || error.contains("409") || error.contains("410") || error.contains("411") || error.contains("412")
                || error.contains("413") || error.contains("414") || error.contains("415") || error.contains("416")
                || error.contains("417") || error.contains("500") || error.contains("501") || error.contains("502")
                || error.contains("503") || error.contains("504") || error.contains("505"));
    }
}
