/*
 * Builds and checks seven-letter keys tied to an int, and can bind them to a seven-letter
 * application key. Generation draws a random xor value and offset letter from the shared
 * SecureRandom, derives five letters from digit features of the number, and joins xor letter,
 * those five and the offset letter. An application key then shifts each letter by the matching
 * application letter. Checking undoes that shift, reads the xor value and offset back from the
 * first and last letters, rebuilds the key and compares it, so both paths must assemble keys in
 * the same order.
 */
package hgb.lib;

import java.security.SecureRandom;
import java.util.Random;

public class HGBaseVerify {
  /**
   * One xor letter, five check letters and one offset letter.
   */
  private final static int KEY_LENGTH=7; 
  private static Random random;
  
  static {
    random=new SecureRandom();
  }
  
  //Instances of this class should be forbidden
  private HGBaseVerify() {
  }

  public static boolean verifyNumber(int number, String key) {
    return verifyNumber(number, key, null);
  }

  
  public static boolean verifyNumber(int number, String key, String applicationKey) {
    if ((key==null) || (key.length()!=KEY_LENGTH)) return false;
    // An application key of any other length is ignored here, as in generation, so such keys still
    // verify.
    if ((applicationKey!=null)&&(applicationKey.length()==KEY_LENGTH))
      key=doApplicationKeyXor(key, applicationKey, false);
    String offset=String.valueOf(key.charAt(key.length()-1));
    int xor=key.charAt(0)-'A';
    // Must assemble the parts in the same order as the public generateVerification, or no key will
    // match.
    String namekey=new StringBuffer(String.valueOf(getLetter(xor, 'A'))).append(generateVerification(number, offset, xor)).append(offset).toString();
    return key.equals(namekey);
  }

  public static String generateVerification(int number) {
    String offset=createOffset(number);
    int xor=createXorValue();
    String validation=generateVerification(number, offset, xor);
    // The xor letter uses base 'A' so verifyNumber can recover xor as charAt(0)-'A'.
    return new StringBuffer(String.valueOf(getLetter(xor, 'A'))).append(validation).append(offset).toString();
  }

  public static String generateVerification(int number, String applicationKey) {
    String key=generateVerification(number);
    if ((applicationKey!=null)&&(applicationKey.length()==KEY_LENGTH)) 
      key=doApplicationKeyXor(key, applicationKey, true);
    return key;
  }

  /**
   * Shifts rather than xors each letter: adding the application letter's index protects, adding 26
   * minus it restores. For example 'C' (2) with 'Z' (25) gives 27, letter 'B'; restoring gives
   * 1+26-25=2, back to 'C'.
   */
  private static String doApplicationKeyXor(String key, String applicationKey, boolean addition) {
    if (key.length()!=applicationKey.length()) return key;
    StringBuffer protectedKey=new StringBuffer("");
      for (int i=0;i<key.length();i++) {
        int xor=key.charAt(i)-'A';
        int xor2=applicationKey.charAt(i)-'A';
        if (addition)
          xor+=xor2;
        else
          xor+=26-xor2;
        protectedKey.append(getLetter(xor, 'A'));
      }
    return protectedKey.toString();
  }

  private static int createXorValue() {
    return random.nextInt(26);
  }

  private static String getLetter(final int Digit, final char Offset) {
    char c = (char)(Offset+(Digit%26)); //Modulo 26 because there are 26 letters.
    // Offset plus a remainder of -25..25 can pass 'Z', or fall below 'A' for a negative Digit,
    // as % keeps the sign; both are brought back into 'A'..'Z'.
    if (c>'Z') c=(char)('A'+(c-'Z'));
    else if (c<'A') c=(char)(c+26);
     return String.valueOf(c);
  }

  private static String getLetter(final int Digit, final String Offset) {
	 return getLetter(Digit,Offset.charAt(0));
  }
  
  private static String createOffset(final int Number) {
    // Even values 0..24, so the offset letter alone tells the sign of the number.
    char c = (char)(random.nextInt(13)*2);
    if (Number<0) c++; //Odd offsets mark negative numbers
    return getLetter(c, 'A');
  }

  private static String generateVerification(final int Number, final String offset, final int xor) {
	  int[] keyPos=new int[5];
	  int digits=calculateDigits(Number);
	  int value=getOuterSum(Number);
	  // For 1234 the outer sum is 1+4=5, below 10, so this becomes 10.
	  keyPos[0]=value>=10 ? value/2 : value*2;
	  keyPos[1]=getMultiplicated(getSubInteger(Number, digits/2, (digits+1)/2), digits);
	  // Negative for negative numbers; getLetter maps negative values back into letters.
	  keyPos[2]=Number%17;
	  keyPos[3]=getMultiplicated(getSubInteger(Number, 0, digits/2), digits);
	  if (Number<100)
		  keyPos[4]=value;
	  else  
	      keyPos[4]=getInnerSum(Number, digits);
	  StringBuffer result=new StringBuffer("");
	  for (int i=0;i<keyPos.length;i++) {
		  // The xor value scrambles each feature and the offset letter is the base, so the same
		  // number yields many different keys.
		  result.append(getLetter(keyPos[i]^xor,offset));  
	  }
	  return result.toString();
  }

  private static int getInnerSum(int Number, final int maxDigits) {
	  int result=0;
	  // Drops the last digit, then sums the next maxDigits-2 digits, i.e. all but the first and
	  // last: 1234 gives 3+2=5.
	  Number/=10;
	  for (int i=0;i<maxDigits-2;i++) {
          int digit=Number%10;
          Number/=10;
          result+=digit;
	  }
      return result;
  }

  private static int getMultiplicated(int Number, final int maxDigits) {
	  // Multiplies digit+1 over the lowest maxDigits digits; missing leading digits are zeros and
	  // add a factor of 1, so 12 with 4 digits gives 3*2*1*1=6.
	  int result=1;
	  for (int i=0;i<maxDigits;i++) {
          int digit=Number%10;
          Number/=10;
          result*=(digit+1);
	  }
      return result;
  }
  
  private static int getOuterSum(final int Number) {
    // Single-digit and negative numbers are returned as they are.
    if (Number < 10) return Number;
    final int last = Number % 10;
    final int first = (int)((Number / Math.pow(10, calculateDigits(Number)-1)));
    return last + first;
  }

  private static int calculateDigits(int Number) {
    int result = 1;
    while (Number >= 10) {
      result++;
      Number/=10;
    }
    return result;
  }

  //Builds a number out of a range of the digits of Number
  private static int getSubInteger(final int Number, final int offset, final int length) {
    final int maxDigits = calculateDigits(Number);
    //First some plausibility checks
    if ((offset < 0) || (offset >= maxDigits)) return Number;
    //At least one digit available.
    int help1=(int)(Number%(Math.pow(10, maxDigits-offset)));
    // Clamps the length to the digits left after the offset.
    final int maxLoops=(length>maxDigits-offset) ? maxDigits-offset : length;
    int newNumber = 0;
    int decimalProduct = (int)Math.pow(10,maxLoops-1);
    int decimalDivisor = (int)Math.pow(10,maxDigits-offset);
    for (int i=0;i<maxLoops;i++) {
      newNumber+= (help1/decimalDivisor)*decimalProduct;
      help1%=decimalDivisor;
      decimalProduct/=10;
      decimalDivisor/=10;
    }
    return newNumber;
  }
}
