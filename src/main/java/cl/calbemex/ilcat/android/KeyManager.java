/*
 * Keeps three JSON arrays in shared preferences: NRK keys, NRKI indexes into that list, and NRTM
 * values, all read by KeyDerivation. saveInitialKeys replaces them from an enrollment header
 * decrypted by the native helper. updateKeys decrypts a header with the current derived key and
 * rotates one slot. keyDerivation and keyPreferences are public fields and must be set before use.
 */
package cl.calbemex.ilcat.android;

import android.util.Base64;

import cl.calbemex.softtoken.crypto.JniKeyUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.http.HttpHeaders;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class KeyManager {
	public static final String ILCAT_NRK_HEADER = "X-ILCAT-NRK";
	
	public static final String ILCAT_NRKI_KEY = "nrki";
	public static final String ILCAT_NRK_KEY = "nrk";
	public static final String ILCAT_NRTM_KEY = "nrtm";

	private static final String TAG = "KeyManager";



	public KeyManager() {

	}
	
	private ObjectMapper objectMapper = new ObjectMapper();
	private JniKeyUtil keyUtil = new JniKeyUtil();
	
	private TypeReference<List<String>> stringListReference = new TypeReference<List<String>>(){};
	private TypeReference<List<Integer>> integerListReference = new TypeReference<List<Integer>>(){};
	private TypeReference<Map<String, Object>> mapReference = new TypeReference<Map<String,Object>>(){};
	

	
	/**
	 * Decrypts natively, keyed by the ILCAT id, and returns null when the result cannot be parsed
	 * as JSON.
	 */
	private Map<String, Object> decodeInitialHeader(String headerValue){

		byte[] base64 = Base64.decode(headerValue, Base64.DEFAULT);


		byte[] payload = keyUtil.processData(base64, ILCAT.getInstance().getIlcatId(), false);
		
		Map<String, Object> map = null;
		try {
			map = objectMapper.readValue(payload, mapReference);
		} catch (IOException e) {
			
			Log.ELog(TAG, "Error parsing decrypted header", e);
			return null;
		}
		return map;
	}
	
	/**
	 * Uses the same AES/CBC key and MD5 IV scheme as the interceptor's body encryption, so it
	 * decrypts only with the key derived from the lists as they stand before updateKeys changes
	 * them. Every failure is logged and returns null.
	 */
	private Map<String, Object> decodeUpdateHeader(String headerValue){
		byte[] base64 = Base64.decode(headerValue, Base64.DEFAULT);
		
		String serializedKey = keyDerivation.getNextDerivedKey();

        SecretKeySpec keySpec = new SecretKeySpec(Base64.decode(serializedKey, Base64.DEFAULT), "AES");

		
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			Log.ELog(TAG, "Couldn't decrypt header", e1);
			return null;
		}
		byte[] digestOfPassword;
		try {
			digestOfPassword = md5.digest(ILCAT.getInstance().getIlcatId().getBytes("UTF-8"));

			
			IvParameterSpec ivspec = new IvParameterSpec(digestOfPassword);
			
			byte[] payload;
			
			Cipher cipher;
			try {
				cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
				cipher.init(Cipher.DECRYPT_MODE, keySpec,ivspec);
			
			    // Decryption operation
			    payload = cipher.doFinal(base64);
			} catch (GeneralSecurityException e) {
				Log.ELog(TAG, "Couldn't decrypt header", e);
				return null;
			}
				
			Map<String, Object> map = null;
			try {
				map = objectMapper.readValue(payload, mapReference);
			} catch (IOException e) {
				
				Log.ELog(TAG, "Error parsing decrypted header", e);
				return null;
			}
			return map;
		} catch (UnsupportedEncodingException e) {
			Log.ELog(TAG, "Couldn't decrypt header", e);
			return null;
		}
		
		
		

	}

	public KeyDerivation keyDerivation;
	/**
	 * This class is generated by AndroidAnnotations from the KeyPreferences interface.
	 */
	public KeyPreferences_ keyPreferences;
	
	/**
	 * Removes all three lists; the getters then return null until keys are saved again.
	 */
	public void deleteKeys(){
		keyPreferences.clear();
	}

	/**
	 * Returns null both when nothing is stored (the empty default) and when the stored JSON cannot
	 * be parsed. getNRKI and getNRTM follow the same rule.
	 */
	public List<String> getNRK(){
		String listAsString = keyPreferences.nrk().get();
		
		if(listAsString.equals("")){
			return null;
		}
		
		List<String> list = null;
		try {
			list = objectMapper.readValue(listAsString, stringListReference);
		} catch (IOException e) {
			Log.ELog(TAG, "Error parsing saved NRK value", e);
		}
		return list;
	}
	
	public List<Integer> getNRKI(){
		String listAsString = keyPreferences.nrki().get();
		
		if(listAsString.equals("")){
			return null;
		}
		
		List<Integer> list = null;
		try {
			list = objectMapper.readValue(listAsString, integerListReference);
		} catch (IOException e) {
			Log.ELog(TAG, "Error parsing saved NRKI value", e);
		}
		return list;
	}
	
	public List<Integer> getNRTM(){
		String listAsString = keyPreferences.nrtm().get();
		
		if(listAsString.equals("")){
			return null;
		}
		
		List<Integer> list = null;
		try {
			list = objectMapper.readValue(listAsString, integerListReference);
		} catch (IOException e) {
			Log.ELog(TAG, "Error parsing saved NRTM value", e);
		}
		return list;
	}

	
	public void saveInitialKeys(HttpHeaders headers){
		// Throws if the response lacks the NRK header, because get returns null for an absent
		// name.
		String initialKeysHeader = headers.get(ILCAT_NRK_HEADER).get(0);
		Map<String, Object> rawKeys = decodeInitialHeader(initialKeysHeader);
		
		if(rawKeys == null){
			return;
		}
		
		String nrkPayload;
		String nrkiPayload;
		String nrtmPayload;
		try {
			// Each decoded map value is written back as JSON text so the getters can parse it as a
			// list.
			nrkPayload = objectMapper.writeValueAsString(rawKeys.get(ILCAT_NRK_KEY));
			nrkiPayload = objectMapper.writeValueAsString(rawKeys.get(ILCAT_NRKI_KEY));
			nrtmPayload = objectMapper.writeValueAsString(rawKeys.get(ILCAT_NRTM_KEY));
		} catch (JsonProcessingException e) {
			Log.ELog(TAG, "Error saving initial keys", e);
			return;
		}

		// Old values are cleared only once decoding has succeeded; on any failure above, the
		// stored keys stay unchanged.
		keyPreferences.clear();
		
		keyPreferences.edit()
			.nrk().put(nrkPayload)
			.nrki().put(nrkiPayload)
			.nrtm().put(nrtmPayload)
		.apply();
		return;
	}

	public void updateKeys(HttpHeaders headers){
		String updateKeysHeader = headers.get(ILCAT_NRK_HEADER).get(0);
		Map<String, Object> rawKeys = decodeUpdateHeader(updateKeysHeader);
		
		if(rawKeys == null){
			return;
		}
		
		//TODO: ver como recuperar el error
		String redifinedNRK;
		Integer redifinedNRKI;
		Integer redifinedNRTM;
		
		try{
			// Jackson's untyped map gives String for JSON text and Integer for small JSON numbers,
			// and these casts rely on that.
			redifinedNRK = (String) rawKeys.get(ILCAT_NRK_KEY);
			redifinedNRKI = (Integer) rawKeys.get(ILCAT_NRKI_KEY);
			redifinedNRTM = (Integer) rawKeys.get(ILCAT_NRTM_KEY);
		}catch(NumberFormatException e){
			Log.ELog(TAG, "Error updating keys", e);
			return;
		}
		
		List<Integer> nrki = getNRKI();
		List<Integer> nrtm = getNRTM();
		List<String> nrk = getNRK();
		
		// Rotation example: nrk [k0,k1,k2], nrki [1,2,0], nrtm [5,7,9] and a header with nrk n,
		// nrki 1, nrtm 4 give nrk [k0,n,k2], nrki [2,0,1], nrtm [7,9,4]. The slot just used
		// receives the new key and its index moves to the end, so the next derivation uses k2 with
		// 7.
		nrk.set(nrki.get(0), redifinedNRK);
		nrki.remove(0);
		nrki.add(redifinedNRKI);

		nrtm.remove(0);
		nrtm.add(redifinedNRTM);
		
		String nrkListPayload;
		String nrkiListPayload;
		String nrtmListPayload;

		
		try {
			nrkListPayload = objectMapper.writeValueAsString(nrk);
			nrkiListPayload = objectMapper.writeValueAsString(nrki);
			nrtmListPayload = objectMapper.writeValueAsString(nrtm);
		} catch (JsonProcessingException e) {
			Log.ELog(TAG, "Error updating keys", e);
			return;
		}

		// The rotated lists replace all stored values in one edit.
		keyPreferences.clear();
		
		keyPreferences.edit()
			.nrk().put(nrkListPayload)
			.nrki().put(nrkiListPayload)
			.nrtm().put(nrtmListPayload)
		.apply();
		return;
	}
	
}
