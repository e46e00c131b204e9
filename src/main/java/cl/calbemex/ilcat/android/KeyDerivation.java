/*
 * Hashes a fixed list of device values into a SHA-512 fingerprint and combines it with the stored
 * key lists from keyManager to derive the current AES key, OTPs and PIN blocks through the native
 * JniKeyUtil. context and keyManager are public fields that must be set before use. Each
 * derivation reads the device info twice, once directly and once through the fingerprint.
 */
package cl.calbemex.ilcat.android;

import android.content.Context;

import cl.calbemex.ilcat.android.util.Hex;
import cl.calbemex.softtoken.crypto.JniKeyUtil;
import cl.calbemex.softtoken.crypto.to.Otp;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

class KeyDerivation {
	private static final String TAG = "KeyDerivation";

	/**
	 * The values are joined in this order, so reordering them changes the fingerprint and every
	 * derived key.
	 */
	private static String[] hardwareInfoOrder = {"IMEI","BUILD_SERIAL","BUILD_MANUFACTURER","BUILD_MODEL","BUILD_HARDWARE"};

	public Context context;
	public KeyManager keyManager;

	private JniKeyUtil keyUtil = new JniKeyUtil();

	public KeyDerivation() {}

	private String getHardwareFingerprint(){
		String[] dataToProcess = getHardwareInfo();
		String dataChain = "";

		if(dataToProcess == null || dataToProcess.length == 0){
			dataChain = "";
		}else if(dataToProcess.length == 1){
			dataChain = dataToProcess[0] == null ? "null" : dataToProcess[0];
		}else{
			// For example, the values id, sn, maker, model and hw become "id|sn|maker|model|hw"
			// before hashing.
			StringBuilder dataChainBuilder = new StringBuilder();
			for(int i = 0; i< dataToProcess.length; i++){
				if(i>0){
					dataChainBuilder.append("|");
				}
				dataChainBuilder.append(dataToProcess[i]);
			}
			dataChain = dataChainBuilder.toString();

		}

		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-512");
		} catch (NoSuchAlgorithmException e) {
			Log.ELog(TAG, "Couldn't get hardware fingerprint", e);
			return null;
		}
		
	    try {
			md.update(dataChain.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			Log.ELog(TAG, "Couldn't get hardware fingerprint", e);
			return null;
		}
	    
	    // Returns the 64-byte digest through Hex.encode, or null if SHA-512 or UTF-8 is
	    // unavailable.
	    return Hex.encode(md.digest());
	}

	

	private String[] getHardwareInfo(){
		String[] res = new String[hardwareInfoOrder.length];

		Log.ILog(TAG, "obteniendo deviceInfo");
		Map<String, Object> deviceInfo = DeviceInfo.getDeviceInfo(context);

		for(int i = 0; i < hardwareInfoOrder.length; i++ ){
			Log.ILog(TAG, "HardwareInfo n\u00ba"+ i + ": " + hardwareInfoOrder[i] );
			res[i] = deviceInfo.get(hardwareInfoOrder[i]).toString();
		}
		return res;
	}


	public String encodePin(String pin){
		String deviceUid = getHardwareFingerprint();
		String BC = keyUtil.encodePin(pin, deviceUid);

		return BC;
	}

	public Otp generateOTP(long OTPTimeWindow,int OTPDigits){
		String derivedKey = getNextDerivedKey();
		String deviceUid = getHardwareFingerprint();

		return keyUtil.generateOtp(derivedKey, deviceUid, OTPTimeWindow, OTPDigits);
	}

	public String generatePinBlock(String token, String pin){
		return keyUtil.computeAdjustedToken(token, pin, ILCAT.getInstance().getTimeDifference(), true);
	}

	public String generateRegistrationSignature(String token, String pin){
		return keyUtil.computeAdjustedRegistrationSignature(token, pin, ILCAT.getInstance().getTimeDifference(), true);
	}

	/**
	 * Reads the first NRKI entry as an index into the NRK list, together with the first NRTM
	 * entry. For example, nrki [2,0,1] with nrk [a,b,c] selects c. This throws if no keys are
	 * stored, because the getters then return null.
	 */
	public String getNextDerivedKey(){
		int nrki = keyManager.getNRKI().get(0);
		String nrk = keyManager.getNRK().get(nrki);
		int nrtm = keyManager.getNRTM().get(0);

		return keyUtil.deriveKey(nrk, nrtm, getHardwareInfo(), getHardwareFingerprint());
	}

	/**
	 * If the fingerprint failed and returned null, this yields "null:".
	 */
	public String getSignatureHeader(){
		return getHardwareFingerprint() + ":";
	}



}
