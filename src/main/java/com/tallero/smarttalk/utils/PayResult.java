package com.tallero.smarttalk.utils;

import java.util.Map;

/**
 * Alipay's payV2 result: resultStatus is the result code ("9000" paid, "6001" cancelled, ...),
 * result the signed answer.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
