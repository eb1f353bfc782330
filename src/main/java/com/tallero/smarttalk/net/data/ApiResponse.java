/*
 * Builds envelopes locally. Code 200 passes isSuccess, code -1 never does, and data is null in
 * both.
 */
package com.tallero.smarttalk.net.data;

/**
 * Answers made on this side: a success without data, or a failure with its message.
 */
public class ApiResponse {

    public static <T> DataResponse<T> successk() {
        return new DataResponse<>(200, "", null);
    }

    public static <T> DataResponse<T> fail(String message) {
        return new DataResponse<>(-1, message, null);
    }
}
