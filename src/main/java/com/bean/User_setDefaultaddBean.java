/*
 * Subclasses HttpBaseBean and adds no fields or methods of its own.
 */
package com.bean;

public class User_setDefaultaddBean extends HttpBaseBean {
}
