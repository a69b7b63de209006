package com.bean.mall;

import java.io.Serializable;

/**
 * 支付方式 /payment/types/list. PurchaseActivity only declares a field of this type.
 */
public class PaymentBean implements Serializable {
}
