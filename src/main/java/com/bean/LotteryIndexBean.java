/*
 * Declares no fields or methods, so instances carry no data.
 */
package com.bean;

public class LotteryIndexBean {
}
