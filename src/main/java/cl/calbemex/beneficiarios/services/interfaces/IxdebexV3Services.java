/*
 * Declares Retrofit calls for logout, card balance, the transfer steps, and MFA code validation
 * and resend. Every method takes a header map supplied by the caller. Transfer endpoints sit at
 * the root path, while logout, balance and MFA sit under trt/ or trj/ prefixes.
 */
package cl.calbemex.beneficiarios.services.interfaces;

import cl.calbemex.beneficiarios.services.dto.BalanceResponseDTO;
import cl.calbemex.beneficiarios.services.dto.GetLastRecipientsResponseDTO;
import cl.calbemex.beneficiarios.services.dto.GetRecipientInfoResponseDTO;
import cl.calbemex.beneficiarios.services.dto.GetSenderInfoResponseDTO;
import cl.calbemex.beneficiarios.services.dto.RequestOTPResponseDTO;
import cl.calbemex.beneficiarios.services.dto.TransferAuthorizeRequestDTO;
import cl.calbemex.beneficiarios.services.dto.TransferAuthorizeResponseDTO;
import cl.calbemex.beneficiarios.services.dto.TransferInitRequestDTO;
import cl.calbemex.beneficiarios.services.dto.TransferInitResponseDTO;
import cl.calbemex.beneficiarios.services.dto.ValidateOTPRequestDTO;
import cl.calbemex.beneficiarios.services.dto.ValidateOTPResponseDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IxdebexV3Services {
    /**
     * Call<Void> ignores any response body, so success is judged from the HTTP status.
     */
    @POST("trt/auth/logout")
    Call<Void> logout(@HeaderMap Map<String, String> headers);

    /**
     * card and option are both query parameters, and Retrofit drops a null one instead of sending
     * it empty.
     */
    @GET("trt/personalized-user/balance")
    Call<BalanceResponseDTO> getPersonalizedBalance(@HeaderMap Map<String, String> headers, @Query("card") String card, @Query("option") String balanceType);

    @GET("transfer/sender/destinataries")
    Call<GetLastRecipientsResponseDTO> getLastRecipients(@HeaderMap Map<String, String> headers, @Query("card") String card);

    @GET("transfer/sender")
    Call<GetSenderInfoResponseDTO> getSenderInformation(@HeaderMap Map<String, String> headers, @Query("card") String card);

    /**
     * Retrofit URL-encodes recipientRut into the {beneficiary_rut} path segment, while customerRut
     * is sent as a query parameter.
     */
    @GET("transfer/recipient/{beneficiary_rut}")
    Call<GetRecipientInfoResponseDTO> getRecipientInformation(@HeaderMap Map<String, String> headers, @Path("beneficiary_rut") String recipientRut, @Query("customerRut") String customerRut);

    /**
     * transferInit and transferAuthorize take separate request DTOs and nothing here links them,
     * so the caller must copy into the authorize request any value it needs from the init
     * response.
     */
    @POST("transfer/init")
    Call<TransferInitResponseDTO> transferInit(@HeaderMap Map<String, String> headers, @Body TransferInitRequestDTO transferRequestDTO);

    @POST("transfer/authorize")
    Call<TransferAuthorizeResponseDTO> transferAuthorize(@HeaderMap Map<String, String> headers, @Body TransferAuthorizeRequestDTO transferAuthorizeRequestDTO);

    /**
     * The TRT and TRJ variants differ only in path prefix and share the same request and response
     * types.
     */
    @POST("trt/auth/mfa/validate")
    Call<ValidateOTPResponseDTO> authenticateTRT(@HeaderMap Map<String, String> headers, @Body ValidateOTPRequestDTO validateOTPRequestDTO);

    @POST("trj/auth/mfa/validate")
    Call<ValidateOTPResponseDTO> authenticateTRJ(@HeaderMap Map<String, String> headers, @Body ValidateOTPRequestDTO validateOTPRequestDTO);

    /**
     * Both resend calls send no body, only the headers.
     */
    @POST("trt/auth/mfa/resend")
    Call<RequestOTPResponseDTO> resendAuthCodeTRT(@HeaderMap Map<String, String> headers);

    @POST("trj/auth/mfa/resend")
    Call<RequestOTPResponseDTO> resendAuthCodeTRJ(@HeaderMap Map<String, String> headers);
}
