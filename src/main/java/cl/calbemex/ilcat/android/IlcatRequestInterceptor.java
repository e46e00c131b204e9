package cl.calbemex.ilcat.android;

import android.util.Base64;

import cl.calbemex.ilcat.android.http.SimpleHttpResponse;
import cl.calbemex.ilcat.android.rest.response.Response;
import cl.calbemex.ilcat.android.rest.response.ResponseCode;
import cl.calbemex.softtoken.crypto.JniKeyUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import j8.e_2;
import j8.h_2;
import j8.j_2;
import j8.k_2;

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

import m7.c0_2;
import m7.d0_2;
import m7.s_2;
import m7.v_2;
import m7.x_2;
import m7.z_2;

import org.springframework.http.client.ClientHttpRequestExecution;
import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.http.client.ClientHttpResponse;

class IlcatRequestInterceptor implements ClientHttpRequestInterceptor {

	private final String[] unprotectedPaths = new String[]{"/rest/enrollDevice", "/rest/isEnrolledDevice", "/rest/getTimestamp", "/rest/getOTPByUserId"};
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

	private ClientHttpResponse rejectWithError(int status, String description) throws IOException{
		Response rsp = new Response();
		rsp.setResponseCode(ResponseCode.GENERAL_ERROR);
		rsp.setDescription(description);
		byte[] body = objectMapper.writeValueAsBytes(rsp);
		k_2 httpStatus = k_2.e(status);
		e_2 headers = new e_2();
		headers.e("Content-Type","application/json");
		headers.e("Content-Length",""+body.length);
		return new SimpleHttpResponse(httpStatus.a, httpStatus.b, new ByteArrayInputStream(body),headers);
	}

	@Override
	public ClientHttpResponse intercept(j_2 httpRequest, byte[] body,
			ClientHttpRequestExecution execution) throws IOException {
		
		boolean protect = true;
		boolean timeProtect = false;
		
		httpRequest.getHeaders().h("Connection", "Close");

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
				body = Base64.encode(processBody(body, Cipher.ENCRYPT_MODE), Base64.DEFAULT);
			} catch (Exception e) {
				Log.ELog(TAG, "Could't encrypt body", e);
				return rejectWithError(400, ILCAT.getInstance().getString(R.string.internalEncryptionError));
			}
			httpRequest.getHeaders().e(ILCAT_ID_HEADER, ILCAT.getInstance().getIlcatId());
		}
		if(timeProtect){
			String timestamps = keyUtil.getTimestamps(ILCAT.getInstance().getTimeDifference(), false);
			httpRequest.getHeaders().e(ILCAT_TIME_HEADER, timestamps);
		}
		
		//body execution
		
		String url = httpRequest.getURI().toString();
		
		final v_2 JSON = v_2.a_2.b("application/json");

		x_2.a_2 aux2 = new x_2.a_2();
		aux2.a(1800L, TimeUnit.SECONDS);
		x_2 client = new x_2(aux2);
		
		e_2 requestHeaders = httpRequest.getHeaders();

		Map<String, String> m1 = new LinkedHashMap<>(requestHeaders.a.size());
		for(Map.Entry<String, List<String>> e: requestHeaders.a.entrySet())
			m1.put(e.getKey(), e.getValue().get(0));

		s_2 requestOkRequestHeaders = s_2.j(m1);
		z_2 okHttpRequest;
		
		if(httpRequest.getMethod() == h_2.POST){
			c0_2 reqBody = c0_2.create(JSON, new String(body));
			z_2.a_2 aux1 = new z_2.a_2();
			aux1.d(requestOkRequestHeaders);
			aux1.e("POST", reqBody);
			aux1.h(url);
			okHttpRequest = aux1.b();
		}
		else{
			z_2.a_2 aux1 = new z_2.a_2();
			aux1.h(url);
			aux1.e("GET", null);
			aux1.d(requestOkRequestHeaders);
			okHttpRequest = aux1.b();
		}

		q7.e_2 call = new q7.e_2(client, okHttpRequest, false);
		d0_2 okHttpResponse = call.execute();

		byte[] brBody = okHttpResponse.h.bytes();
		int status = okHttpResponse.e;
		final String description = okHttpResponse.d;
		
		if(protect && status == 200){
			try {
				if(!isValidJson(new String(brBody))){
					byte[] oldRrBody = processBody(Base64.decode(brBody, Base64.DEFAULT), Cipher.DECRYPT_MODE);
					if(oldRrBody != null && oldRrBody.length>0){
						brBody = oldRrBody;
					}
				}
			} catch (Exception e) {
				Log.ELog(TAG, "Could't decrypt body", e);
			}
		}

		e_2 headers = new e_2();
        
		Iterator<String> headerNamesIter = okHttpResponse.g.h().iterator();
		
		String headerName;
		while(headerNamesIter.hasNext()){
			headerName = headerNamesIter.next();
			headers.e(headerName, d0_2.g(okHttpResponse, headerName,null,2));
		}
		
		return new SimpleHttpResponse(status,description, new ByteArrayInputStream(brBody), headers);
	}
}
