/*
 * Pulls the result code out of the map that Alipay's payV2 call returns.
 */
package com.tallero.smarttalk.utils;

import java.util.Map;

/**
 * Alipay's payV2 result: resultStatus is the result code ("9000" paid, "6001" cancelled, ...).
 */
public class PayResult {
    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves resultStatus null, so callers must handle a null code.
        if (rawResult == null) return;
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
