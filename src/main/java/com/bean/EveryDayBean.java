/*
 * Subclass of HttpBaseBean that adds nothing, carrying only returnCode and returnMsg.
 */
package com.bean;

public class EveryDayBean extends HttpBaseBean {
}
