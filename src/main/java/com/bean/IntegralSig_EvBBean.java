/*
 * Immutable holder for one score string, fixed when the object is constructed.
 */
package com.bean;

/**
 * 待领取的积分或系统积分.
 */

public class IntegralSig_EvBBean {

  public IntegralSig_EvBBean(String score) {
    Score = score;
  }

  public final String Score;
}
