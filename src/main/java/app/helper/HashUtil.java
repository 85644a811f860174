/*
 * Hashes text with MD5 and renders byte arrays as two hex digits per byte, in upper or lower case.
 */
package app.helper;

import java.security.MessageDigest;

public abstract class HashUtil{
	public static String toHex(byte[] buf, boolean upper){
		StringBuffer result = new StringBuffer();
		for(int i = 0; i < buf.length; i++){
			int b = buf[i];
			// Adding 256 maps a signed byte into 0..255, so -1 becomes 255 and prints as ff.
			if(b < 0)
				b = b + 256;
			if(b < 16){
				result.append("0");
			}
			result.append(Integer.toHexString(b));
		}
		if(upper){
			return result.toString().toUpperCase();
		}
		return result.toString().toLowerCase();
	}
	
	public static String md5Hex(String text, boolean hexUpper){
		String hex = "";
		try{
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes());
			hex = toHex(digest, hexUpper);
		}
		catch(Exception e){
			// On any failure the stack trace is printed and the empty initial string is returned.
			e.printStackTrace();
		}
		return hex;
	}
}
