/*
 * Carries one boolean flag, lose, which stays false until assigned.
 */
package com.minovik.ivs.bean;

public class CheckTalk {
  public boolean lose;
}
