/*
 * Wraps the map the pay call hands back and keeps its status code and result text, so callers can
 * branch on the status.
 */
package alipay;

import java.util.Map;

/**
 * The result Alipay's pay call returns, read from its map: the status code ("9000" paid, "6001"
 * cancelled ...) and the result text.
 */
public class PayResult {

    private String resultStatus;

    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so both getters then return null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultInfo() {
        return result;
    }
}
