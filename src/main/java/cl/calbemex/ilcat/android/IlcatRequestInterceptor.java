/*
 * Wraps each outgoing REST call. Per path it decides whether to AES-encrypt the body and add the
 * ILCAT id header, and whether to add a time header, then sends the request itself through a new
 * OkHttp client. For encrypted paths, a 200 reply that is not JSON is decrypted with the same
 * scheme, and the reply is rebuilt as a SimpleHttpResponse. keyDerivation must be set from outside
 * before any encrypted path is called.
 */
package cl.calbemex.ilcat.android;

import android.util.Base64;

import cl.calbemex.ilcat.android.http.SimpleHttpResponse;
import cl.calbemex.ilcat.android.rest.response.Response;
import cl.calbemex.ilcat.android.rest.response.ResponseCode;
import cl.calbemex.softtoken.crypto.JniKeyUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpRequest;
import org.springframework.http.HttpStatus;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

class IlcatRequestInterceptor implements ClientHttpRequestInterceptor {

	/**
	 * These paths are sent in clear with no id header. Matching is by suffix, so
	 * "/app/rest/getTimestamp" also counts.
	 */
	private final String[] unprotectedPaths = new String[]{"/rest/enrollDevice", "/rest/isEnrolledDevice", "/rest/getTimestamp", "/rest/getOTPByUserId"};
	/**
	 * These paths get the time header. enrollDevice is in both lists, so it is sent unencrypted
	 * but with a timestamp.
	 */
	private final String[] timeProtectedPaths = new String[]{"/rest/enrollDevice","/rest/authorizeOtt", "/rest/changeUserPin", "/rest/deleteIlcatId", "/rest/renewKey"};
	private static final String ILCAT_ID_HEADER = "X-ILCAT-ID";
	private static final String ILCAT_TIME_HEADER = "X-ILCAT-TIME";
	private static final String TAG = "IlcatRequestInterceptor";
	
	public KeyDerivation keyDerivation;
	
	private ObjectMapper objectMapper = new ObjectMapper();
	private JniKeyUtil keyUtil = new JniKeyUtil();

	public IlcatRequestInterceptor() {}
	
	private boolean isValidJson(String json) {
	    try {
	        new ObjectMapper().readTree(json);
	    } catch (JsonProcessingException e) {
	    	Log.ELog(TAG, "no json");
	        return false;
	    }catch (IOException e) {
	    	Log.ELog(TAG, "no json");
	    	return false;
	    }
	    return true;
	}
	
	/**
	 * Encrypts or decrypts with AES/CBC, depending on mode. The key is the Base64-decoded result
	 * of getNextDerivedKey, and the IV is the 16-byte MD5 of the ILCAT id, which fits the AES
	 * block size. A reply decrypts correctly only if the stored key lists did not change after its
	 * request was sent.
	 */
	private byte[] processBody(byte[] body, int mode) throws Exception{
		String serializedKey = keyDerivation.getNextDerivedKey();

		SecretKeySpec keySpec = new SecretKeySpec(Base64.decode(serializedKey, Base64.DEFAULT), "AES");
		MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] digestOfPassword = md5.digest(ILCAT.getInstance().getIlcatId().getBytes("UTF-8"));
        
        IvParameterSpec ivParameterSpec = new IvParameterSpec(digestOfPassword);
		 
		Cipher c = Cipher.getInstance("AES/CBC/PKCS7Padding");
		c.init(mode, keySpec, ivParameterSpec);
		
		return c.doFinal(body);
	}

	/**
	 * Builds a local error reply without contacting the server: a JSON Response marked
	 * GENERAL_ERROR with a matching Content-Length. HttpStatus.valueOf throws for a code Spring
	 * does not know.
	 */
	private ClientHttpResponse rejectWithError(int status, String description) throws IOException{
		Response rsp = new Response();
		rsp.setResponseCode(ResponseCode.GENERAL_ERROR);
		rsp.setDescription(description);
		byte[] body = objectMapper.writeValueAsBytes(rsp);
		HttpStatus httpStatus = HttpStatus.valueOf(status);
		HttpHeaders headers = new HttpHeaders();
		headers.add("Content-Type","application/json");
		headers.add("Content-Length",""+body.length);
		return new SimpleHttpResponse(httpStatus.value(), httpStatus.getReasonPhrase(), new ByteArrayInputStream(body),headers);
	}

	@Override
	public ClientHttpResponse intercept(HttpRequest httpRequest, byte[] body,
			ClientHttpRequestExecution execution) throws IOException {
		
		boolean protect = true;
		boolean timeProtect = false;
		
		httpRequest.getHeaders().set("Connection", "Close");

		String uriPath = httpRequest.getURI().getPath();

		for(String unprotectedPath:unprotectedPaths){
			Pattern p = Pattern.compile(".*" + unprotectedPath + "$");
			Matcher m =p.matcher(uriPath);
			if(m.matches()){
				protect = false;
				break;
			}
		}

		for(String timeProtectedPath:timeProtectedPaths){
			Pattern p = Pattern.compile(".*" + timeProtectedPath + "$");
			Matcher m =p.matcher(uriPath);
			if(m.matches()){
				timeProtect = true;
				break;
			}
		}
		
		if(protect){
			try {
				// The cipher bytes are Base64-encoded so the body can be sent as text.
				body = Base64.encode(processBody(body, Cipher.ENCRYPT_MODE), Base64.DEFAULT);
			} catch (Exception e) {
				Log.ELog(TAG, "Could't encrypt body", e);
				// If encryption fails, the request is stopped here and a local 400 with a
				// localized message is returned.
				return rejectWithError(400, ILCAT.getInstance().getString(R.string.internalEncryptionError));
			}
			// The id header goes only with encrypted bodies, and the IV is derived from this same
			// id.
			httpRequest.getHeaders().add(ILCAT_ID_HEADER, ILCAT.getInstance().getIlcatId());
		}
		if(timeProtect){
			// The timestamps come from the native helper, shifted by the stored server time
			// difference.
			String timestamps = keyUtil.getTimestamps(ILCAT.getInstance().getTimeDifference(), false);
			httpRequest.getHeaders().add(ILCAT_TIME_HEADER, timestamps);
		}
		
		//body execution
		
		String url = httpRequest.getURI().toString();
		
		final MediaType JSON = MediaType.get("application/json");

		OkHttpClient.Builder aux2 = new OkHttpClient.Builder();
		// A read timeout of 1800 seconds lets a read wait up to 30 minutes before it fails.
		aux2.readTimeout(1800L, TimeUnit.SECONDS);
		OkHttpClient client = aux2.build();
		
		HttpHeaders requestHeaders = httpRequest.getHeaders();

		// The OkHttp headers keep only the first value of each name; any further values for that
		// name are dropped.
		Map<String, String> m1 = new LinkedHashMap<>(requestHeaders.size());
		for(Map.Entry<String, List<String>> e: requestHeaders.entrySet())
			m1.put(e.getKey(), e.getValue().get(0));

		Headers requestOkRequestHeaders = Headers.of(m1);
		Request okHttpRequest;
		
		if(httpRequest.getMethod() == HttpMethod.POST){
			RequestBody reqBody = RequestBody.create(JSON, new String(body));
			Request.Builder aux1 = new Request.Builder();
			aux1.headers(requestOkRequestHeaders);
			aux1.method("POST", reqBody);
			aux1.url(url);
			okHttpRequest = aux1.build();
		}
		else{
			// Any method other than POST is sent as a GET with no body.
			Request.Builder aux1 = new Request.Builder();
			aux1.url(url);
			aux1.method("GET", null);
			aux1.headers(requestOkRequestHeaders);
			okHttpRequest = aux1.build();
		}

		Call call = client.newCall(okHttpRequest);
		okhttp3.Response okHttpResponse = call.execute();

		byte[] brBody = okHttpResponse.body().bytes();
		int status = okHttpResponse.code();
		final String description = okHttpResponse.message();
		
		// Only encrypted paths that return status 200 are decrypted; other statuses pass through
		// unchanged.
		if(protect && status == 200){
			try {
				if(!isValidJson(new String(brBody))){
					byte[] oldRrBody = processBody(Base64.decode(brBody, Base64.DEFAULT), Cipher.DECRYPT_MODE);
					// If decryption throws or yields nothing, the raw reply bytes are kept and
					// only a log entry records the failure.
					if(oldRrBody != null && oldRrBody.length>0){
						brBody = oldRrBody;
					}
				}
			} catch (Exception e) {
				Log.ELog(TAG, "Could't decrypt body", e);
			}
		}

		HttpHeaders headers = new HttpHeaders();
        
		Iterator<String> headerNamesIter = okHttpResponse.headers().names().iterator();
		
		String headerName;
		while(headerNamesIter.hasNext()){
			headerName = headerNamesIter.next();
			headers.add(headerName, okHttpResponse.header(headerName));
		}
		
		return new SimpleHttpResponse(status,description, new ByteArrayInputStream(brBody), headers);
	}
}
