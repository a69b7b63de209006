/*
 * Declares an empty class with no fields, no methods and no superclass beyond Object.
 */
package com.bean;

public class ReturnDataBeanUpEvent {
}
