/*
 * Holds two entries of a payment result map. With a null map or a missing key, the matching getter
 * returns null.
 */
package cn.net.eldatia.dratelix.futures.units.user_transaction.model;

import java.util.Map;

//支付宝 PayTask.payV2 的结果
public class AlipayResult {
    private String resultStatus;
    private String result;

    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult != null) {
            resultStatus = rawResult.get("resultStatus");
            result = rawResult.get("result");
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
