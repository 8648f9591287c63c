/*
 * Returns a random int from min to max, including max only when include is true.
 */
package com.tornenor.papermoney;

import java.util.Random;

public class RandomInt {
    public static int get(int min, int max, boolean include) {
  Random rand = new Random();
 
  int randomNum;
  if (include) {
      randomNum = rand.nextInt((max - min) + 1) + min; 
  } else {
      randomNum = rand.nextInt((max - min)) + min; 
  }

  return randomNum;
}
}
