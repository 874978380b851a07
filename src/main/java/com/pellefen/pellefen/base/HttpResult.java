package com.pellefen.pellefen.base;

/**
 * The envelope the backend wraps every payload in: {"message": ..., "data": ...}.
 */
public class HttpResult<T> {
    private String message;
    /**
     * Its type comes from the service declaration; HttpResultFunc reads it through the raw type.
     */
    private T data;

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
