/*
 * Carries only the status code rc of a reply and prints it in toString.
 */
package com.drateto.api.quote.response;

public class TCAlertDeleteResponse extends BaseResponse {
    public String rc;
    @Override
    public String toString() {
        return "TCAlertDeleteResponse{" +
                "rc='" + rc + '\'' +
                '}';
    }
}
