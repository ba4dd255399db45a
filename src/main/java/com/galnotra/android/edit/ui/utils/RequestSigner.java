/*
 * Builds signed request parameters for the server. Each call makes a fresh 16-character symmetric
 * key, encrypts it with the server public key and Base64-encodes it. It then signs the
 * concatenated appId, timestamp and encrypted key with appSecret. downloadSign and getSTSSign
 * return these as a query string, while sign also AES-encrypts a JSON body and returns a map. The
 * three static fields are read from AppBuildProvider once, when the class is loaded.
 */
package com.galnotra.android.edit.ui.utils;

import log.Logger;

import com.alibaba.fastjson.JSON;
import com.talranex.uitils.Base64Util;
import com.talranex.uitils.JsonUtils;
import com.talranex.uitils.TimeUtil;
import com.google.common.base.Joiner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.build3.AppBuildProvider;

/**
 * 请求签名
 */
public class RequestSigner {

	// 公共参数
	public static final String appId = AppBuildProvider.get().getSignAppId();

	// 私有参数
	public static final String appSecret = AppBuildProvider.get().getSignAppSecret();

	// 公钥
	public static final String serverPublic = AppBuildProvider.get().getSignServerPublic();

	/**
	 * Builds the query string for a file download. Only the encrypted form of the key is sent.
	 */
	public static String downloadSign(String fileName) {
		// AES入参参数
		String clientSymmetricKey; // 由客户端生成的对称秘钥，AES_KEY
		// A UUID without dashes has 32 hex characters, and substring(16) keeps the last 16 as the
		// key.
		clientSymmetricKey = UUID.randomUUID().toString().replace("-", "");
		clientSymmetricKey = clientSymmetricKey.substring(16);
		String aesKeyEncode = org.bouncycastle.util.encoders.Base64.toBase64String(
				RsaCipher.encryptByPublicKey(clientSymmetricKey, serverPublic));

		// 公共参数
		long timestamp; // 时间戳
		timestamp = TimeUtil.INSTANCE.getTimeMillis("Asia/Shanghai");
		// 签名
		String signText = "appId" + appId + "timestamp" + timestamp + "aesKey" + aesKeyEncode;
		String signatureEncode = RsaCipher.sign(signText.getBytes(StandardCharsets.UTF_8), appSecret);

		// 生成url参数
		Map<String, Object> signMap = new HashMap<>();
		signMap.put("fileName", fileName);
		signMap.put("appId", appId);
		signMap.put("timestamp", timestamp); // 时间戳
		// Base64Util.urlEncode is applied twice to both aesKey and sign before they go into the
		// query string.
		signMap.put("aesKey", Base64Util.urlEncode(Base64Util.urlEncode(aesKeyEncode, StandardCharsets.UTF_8.toString()))); // 对称秘钥（要使用服务器端的公钥加密）
		signMap.put("sign", Base64Util.urlEncode(Base64Util.urlEncode(signatureEncode, StandardCharsets.UTF_8.toString()))); // 签名（AppId + timestamp + serverPublicKeyAESKey, 用app密钥加密）
		// Pairs are joined as key=value with "&", and null values become empty strings. The pair
		// order follows HashMap iteration, not insertion order.
		String signString = Joiner.on("&").useForNull("").withKeyValueSeparator("=").join(signMap);

		return signString;
	}

	/**
	 * Works the same as downloadSign, but sends devId in place of fileName.
	 */
	public static String getSTSSign(String devId) {
		// AES入参参数
		String clientSymmetricKey; // 由客户端生成的对称秘钥，AES_KEY
		clientSymmetricKey = UUID.randomUUID().toString().replace("-", "");
		clientSymmetricKey = clientSymmetricKey.substring(16);
		String aesKeyEncode = org.bouncycastle.util.encoders.Base64.toBase64String(
				RsaCipher.encryptByPublicKey(clientSymmetricKey, serverPublic));

		// 公共参数
		long timestamp; // 时间戳
		timestamp = TimeUtil.INSTANCE.getTimeMillis("Asia/Shanghai");
		// 签名
		String signText = "appId" + appId + "timestamp" + timestamp + "aesKey" + aesKeyEncode;
		String signatureEncode = RsaCipher.sign(signText.getBytes(StandardCharsets.UTF_8), appSecret);

		// 生成url参数
		Map<String, Object> signMap = new HashMap<>();
		signMap.put("devId", devId);
		signMap.put("appId", appId);
		signMap.put("timestamp", timestamp); // 时间戳
		signMap.put("aesKey", Base64Util.urlEncode(Base64Util.urlEncode(aesKeyEncode, StandardCharsets.UTF_8.toString()))); // 对称秘钥（要使用服务器端的公钥加密）
		signMap.put("sign", Base64Util.urlEncode(Base64Util.urlEncode(signatureEncode, StandardCharsets.UTF_8.toString()))); // 签名（AppId + timestamp + serverPublicKeyAESKey, 用app密钥加密）
		String signString = Joiner.on("&").useForNull("").withKeyValueSeparator("=").join(signMap);

		return signString;
	}

	/**
	 * Returns appId, timestamp, the encrypted key, the signature and the AES-encrypted JSON of
	 * body. Here aesKey and sign are not URL-encoded.
	 */
	public static Map<String, Object> sign(Map<String, Object> body) {
		// 公共参数
		long timestamp; // 时间戳

		// AES入参参数
		String aesKey; // 由客户端生成的对称秘钥，AES_KEY
		String aesKeyEncode;// 使用服务器端的公钥加密后的aesKey
		String iv; // 初始化向量
		String signatureEncode; // 签名（AppId + timestamp + aesKeyEncode, 用app密钥加密）
		String bodyAesEncode;// 加密报文


		// The IV is appId from its 17th character onward. appId must have at least 16 characters,
		// or substring throws.
		iv = appId.substring(16);
		aesKey = UUID.randomUUID().toString().replace("-", "");
		aesKey = aesKey.substring(16);
		aesKeyEncode = org.bouncycastle.util.encoders.Base64.toBase64String(
				RsaCipher.encryptByPublicKey(aesKey, serverPublic));

		// 公共参数
		timestamp = TimeUtil.INSTANCE.getTimeMillis("Asia/Shanghai");
		// 签名
		String signText = "appId" + appId + "timestamp" + timestamp + "aesKey" + aesKeyEncode;
		signatureEncode = RsaCipher.sign(signText.getBytes(StandardCharsets.UTF_8), appSecret);

		// body加密
		try {
			// The body is serialised with fastjson and encrypted with the same key that was sent,
			// in RSA-encrypted form, as aesKey.
			bodyAesEncode = AesUtil.encrypt(JSON.toJSONString(body), aesKey, iv);
		} catch (Exception e) {
			Logger.d("报文加密异常"+e.getLocalizedMessage());
			e.printStackTrace();
			// Any encryption failure is logged and rethrown unchecked, so callers get no partial
			// map.
			throw new RuntimeException("报文加密异常", e);
		}

		Map<String, Object> re = new HashMap<>();
		re.put("appId", appId);
		re.put("timestamp", timestamp);

		re.put("aesKey", aesKeyEncode);
		re.put("sign", signatureEncode);

		re.put("body", bodyAesEncode);
		// 生成签名JSON
		JsonUtils.map2Json(re);
		return re;
	}
}
