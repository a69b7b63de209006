package com.alipay.sdk.app;

/** Lets a test make the Alipay stand-in answer paid ("9000"), and unpaid ("6001") again. */
public final class PayAnswer {
    private PayAnswer() {
    }

    public static void set(String resultStatus) {
        PayTask.answer = resultStatus;
    }
}
