package com.evtatix.inesdk.secure;

public class CryptoHelper {
	/**
	 * @param str
	 *            原字符串
	 * @param key
	 *            密钥
	 * @param saltStr
	 *            密钥的salt值
	 * @param ivStr
	 *            初始向量
	 * @param iszip
	 *            是否先压缩
	 * @return 加密后的字符串
	 **/
	public static String encrypt(String  str ,String key, String saltStr,  String ivStr ,boolean iszip )
	{
		String encodeString = "" ;
		try
		{ 
			if(iszip){
				encodeString = AesCipher.getInstance(key, saltStr, ivStr, "UTF-8").compressAndEncryptToString(str );
			}else{
				encodeString = AesCipher.getInstance(key, saltStr, ivStr, "UTF-8").encryptToString( str );
			}
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return encodeString;
	}

	/**
	 * @param str
	 *            密文
	 * @param key
	 *            密钥
	 * @return 解密后的原文 其他var，同加密Var
	 **/
	public static String decrypt(String  str ,String key, String saltStr,
		 String ivStr ,boolean iszip){ 
		String decodeString="";
		 try
		 {
			 if(iszip){
				 decodeString = AesCipher.getInstance(key, saltStr, ivStr, "UTF-8").decryptAndDecompress(str); 
				
			 }else{
				 decodeString = AesCipher.getInstance(key, saltStr, ivStr, "UTF-8").decrypt(str); 
			 }
		 }catch(Exception e)
		  {
		  }
		 return decodeString;
	}

}
