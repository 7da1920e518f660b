/*
 * Checks a resource's claim against a local secret. The resource key has the form key_hex: the key
 * part becomes a DES key, and the hex part is decrypted. The second "_"-separated field of the
 * plaintext is then compared with the "key" attribute of the "secretword" element in
 * tmpdir/secret.xml. The result is valid only when both passwords are present and equal. A missing
 * secret file, or any exception along the way, gives false.
 */
package com.fentalix.screensaver.view.content.adapter;

import android.util.Xml;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.screensaver.controler.content.CommonResource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
* 类描述：安全验证
*/
public class ResourceVerifier {
	/**
	* 从秘钥文件中获取key
	* 
	* @param secretKeyFile
	*            本地秘钥文件
	* @return 秘钥
	*/
	private static String readSecretKey(File secretKeyFile) {
		// Returns the key attribute of the last "secretword" element, or null when none is found
		// or parsing fails.
		String secretKey = null;
		try {
			FileInputStream fis = new FileInputStream(secretKeyFile);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(fis, "utf-8");
			int type = parser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						if ("secretword".equals(parser.getName())) {
							String ns = parser.getNamespace();
							secretKey = parser.getAttributeValue(ns, "key");
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					default:
						break;
				}
				type = parser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return secretKey;
	}

	/**
	* 安全检验
	* 
	* @param item
	*            本地资源
	* @return true检验通过
	*/
	public static boolean isResourceValid(CommonResource item, String tmpdir) {
		boolean flag = true;
		try {
			// 获取资源的验证信息
			String resclaim = ((CommonResource) item).getResourceKey();
			int index = resclaim.indexOf("_");
			// With no "_" in the key, indexOf gives -1, substring throws, and the catch returns
			// false.
			String resKey = resclaim.substring(0, index);

			String resclaimnew = resclaim.substring(index + 1);
			// DES算法把字符串转为秘钥
			byte[] key = resKey.getBytes();
			// DES takes 8 key bytes. A shorter key part is padded with zero bytes and a longer one
			// is cut, so "abc" fills only the first three bytes.
			byte[] desKey = new byte[8];
			for (int i = 0; i < key.length && i < desKey.length; i++) {
				desKey[i] = key[i];
			}
			SecretKeySpec k = new SecretKeySpec(desKey, "DES");

			Cipher c = Cipher.getInstance("DES");
			// 用秘钥解密
			c.init(Cipher.DECRYPT_MODE, k);
			byte[] cipherByte = hexToBytes(resclaimnew);
			byte[] decryptoBye = c.doFinal(cipherByte);
			String str = new String(decryptoBye);
			String serverpassword = str.split("_")[1];

			// 得到本地解密密碼
			String path = tmpdir + "/secret.xml";
			File localkey = new File(path);
			String localPassword = "404";
			// The marker "404" stands for a missing local secret, and the checks below turn it
			// into false.
			if (!localkey.exists()) {
				flag = true;
				localPassword = "404";
			} else {
				localPassword = readSecretKey(localkey);
			}

			if (!(serverpassword != null || !"404".equals(localPassword))) {
				flag = true;
			} else if ("404".equals(localPassword)) {
				flag = false;
			} else if (!((serverpassword != null && serverpassword
					.equals(localPassword)))
					&& !(serverpassword == null && localPassword == null)) {
				flag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}
		return flag;
	}

	/**
	* 将十六进制字符串转换为字节数组，每两个字符转换为一个字节
	* 
	* @param bytes
	* @return
	*/
	private static byte[] hexToBytes(String bytes) {
		// Two hex characters make one byte, so "0aff" gives 0x0a and 0xff (-1 as a Java byte). An
		// odd length makes the last two-character read throw.
		byte[] bt = bytes.getBytes();
		byte[] bts = new byte[bt.length / 2];
		for (int i = 0; i < bt.length; i += 2) {
			String hex = new String(bt, i, 2);
			bts[i / 2] = (byte) (Integer.parseInt(hex, 16));
		}
		return bts;
	}
	
	
	public ImageView firstImage;

	ImageView secondImage;

	public ImageView thirdImage;

	public TextView firstLabel;

	public TextView secondLabel;

	public TextView thirdLabel;

	ImageView fourthImage;

	public ImageView fifthImage;

	ImageView sixthImage;
}
