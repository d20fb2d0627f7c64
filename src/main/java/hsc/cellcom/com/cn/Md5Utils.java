/*
 * Hashes a string with MD5 and writes the digest as hex, taking the two digits of each byte from a
 * 16-entry table indexed by nibble.
 */
package hsc.cellcom.com.cn;

import java.security.MessageDigest;

public class Md5Utils {
	    private static final String hexDigits[] = {"0","1","2","3","4","5","6","7",
                                                    "8", "9",  "a", "b", "c", "d", "e", "f"}; 
	    
	    private static String byteToHex(byte b) {
	        int n = b;
	        // Java bytes are signed, so negatives are moved into 0..255; for example -1 becomes
	        // 255, which gives digits 15 and 15, that is "ff".
	        if (n < 0) {
	        	n = 256 + n;
	        }
	        
	        int d1 = n / 16;
	        int d2 = n % 16;
	        StringBuilder sb = new StringBuilder();
	        sb.append(hexDigits[d1]);
	        sb.append(hexDigits[d2]);
	        return sb.toString();
	    }

	    public static String md5(String s) {
	    	String initString = null;
	    	try {
	    		// The bytes come from getBytes in the platform default charset. A null input or
	    		// any other exception is swallowed and leaves initString null, so the result is an
	    		// empty string; success gives 32 uppercase hex characters.
	    		initString = new String(s);
	    		MessageDigest md = MessageDigest.getInstance("MD5");
	    		initString = bytesToHex(md.digest(initString.getBytes()));
            } catch (Exception e) {
	        }
	        if (initString != null) {
	        	s = initString.toUpperCase();
	        }
	        else {
	        	s = "";
	        }
	        return s;
	    }
	    
	    public static String bytesToHex(byte[] bytes) {
	    	StringBuffer md5str = new StringBuffer();
			//把数组每一字节换成16进制连成md5字符串
			for (int i = 0; i < bytes.length; i++) {
				md5str.append(byteToHex(bytes[i]));
			}
			return md5str.toString();
		}
}
