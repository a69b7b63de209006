/*
 * Subclasses HttpBaseBean without adding any fields or methods of its own.
 */
package com.bean;

public class Save_the_AddressTpye3 extends HttpBaseBean {
}
