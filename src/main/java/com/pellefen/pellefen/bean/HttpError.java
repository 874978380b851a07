package com.pellefen.pellefen.bean;

/**
 * The JSON body of an HTTP error answer.
 */
public class HttpError {
    /**
     * The only field read from an error body; Gson ignores every other key.
     */
    private String message;

    public String getMessage() {
        return message;
    }
}
