/*
 * Reports whether a string parses as an int using Integer.parseInt.
 */
package com.tornenor.papermoney;

public class IsNumber {
    public static boolean is(String input) {
  try {
    Integer.parseInt(input);
    return true;
  } catch(NumberFormatException e) {
    return false;
  }
}
}
