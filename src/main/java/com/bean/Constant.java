/*
 * Holds one base URL and two path names as shared static constants.
 */
package com.bean;

public class Constant {
  public static final String BASE_URL = "http://news.sina.com.cn/";
  public static final String IMAGE_URL_ALL = "images";
  public static final String IMAGE_URL = "image";
}
