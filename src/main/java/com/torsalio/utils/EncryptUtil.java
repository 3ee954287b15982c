package com.torsalio.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class EncryptUtil {
	/**
	 * 加密解密数据
	 * @param b
	 * @param key
	 * @return
	 */
	public static byte[] encrypt(byte[] b, String key){
		byte[] keyData = key.getBytes();
		int keyIndex = 0;
		for(int i=0; i<b.length; i++){
			b[i] = (byte) (b[i]^keyData[keyIndex++]);
			keyIndex = keyIndex%key.length();
		}
		return b;
	}
	
	/**
	 * 加密解密数据
	 * @param is
	 * @param key
	 * @return
	 */
	public static byte[] encrypt(InputStream is, String key){
		byte[] bs = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[10];
		int len;
		
		byte[] keyData = key.getBytes();
		int keyIndex = 0; 
		try {
			while((len = is.read(buffer)) != -1){
					for(int i=0; i<len; i++){
						buffer[i] = (byte) (buffer[i]^keyData[keyIndex++]);
						keyIndex = keyIndex%keyData.length;
					}

					baos.write(buffer,0,len);
			}
			baos.flush();
			bs = baos.toByteArray();
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bs;
	}
	
	public static String encrypt(String data, String key){
		// ISO-8859-1 turns each byte into one char and back, so calling this again on the result
		// gives the data back; chars above U+00FF do not fit in one byte and come back as '?'.
		byte[] bData = data.getBytes(StandardCharsets.ISO_8859_1);
		byte[] bKey = key.getBytes();
		int keyIndex = 0;
		for(int i=0; i<bData.length; i++){
			bData[i] = (byte) (bData[i]^bKey[keyIndex++]);
			keyIndex = keyIndex%key.length();
		}
		return new String(bData, StandardCharsets.ISO_8859_1);
	}
}
