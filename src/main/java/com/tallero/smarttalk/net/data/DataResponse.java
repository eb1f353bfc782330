/*
 * Gson fills the fields straight from the JSON, and the constructor serves envelopes built on this
 * side.
 */
package com.tallero.smarttalk.net.data;

/**
 * The envelope of every answer of the API: code 200 is success, data is the answer's body and
 * message tells why a call failed.
 */
public class DataResponse<T> {
    private int code;
    private String message;
    private T data;

    public DataResponse(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * Every other code fails, including -1 from ApiResponse.fail. Data may still be null on
     * success, as ApiResponse.successk shows.
     */
    public boolean isSuccess() {
        return code == 200;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
