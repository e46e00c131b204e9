/*
 * Declares Retrofit calls for login and token refresh, balance and session checks, commerce branch
 * lookup, and payment creation and authorization. Each method returns an unexecuted Call that the
 * caller runs with execute or enqueue. Headers are passed in per call as a map rather than fixed
 * here.
 */
package cl.calbemex.beneficiarios.services.interfaces;

import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionRequestDTO;
import cl.calbemex.beneficiarios.services.dto.AuthorizeTransactionResponseDTO;
import cl.calbemex.beneficiarios.services.dto.BalanceResponseDTO;
import cl.calbemex.beneficiarios.services.dto.BranchResponseDTO;
import cl.calbemex.beneficiarios.services.dto.CreateTransactionRequestDTO;
import cl.calbemex.beneficiarios.services.dto.CreateTransactionResponseDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPRequestDTO;
import cl.calbemex.beneficiarios.services.dto.LoginTNPResponseDTO;
import cl.calbemex.beneficiarios.services.dto.RefreshTokenTNPRequestDTO;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface IxdebexV1Services {
    /**
     * loginTNP and refreshTokenTNP both decode into LoginTNPResponseDTO, so a refresh result can
     * be handled like a login result.
     */
    @POST("auth/secureLoginTnp")
    Call<LoginTNPResponseDTO> loginTNP(@Body LoginTNPRequestDTO loginTNPRequestDTO);

    @POST("auth/refreshToken")
    Call<LoginTNPResponseDTO> refreshTokenTNP(@Body RefreshTokenTNPRequestDTO refreshTokenTNPRequestDTO);

    /**
     * balanceType goes out as the option query parameter, and Retrofit leaves a null query value
     * out of the URL.
     */
    @GET("user/balance")
    Call<BalanceResponseDTO> getBalance(@HeaderMap Map<String, String> headers, @Query("option") String balanceType);

    /**
     * Call<Void> discards any response body, so the outcome is read from the HTTP status alone.
     */
    @GET("user/getSesion")
    Call<Void> getSession(@HeaderMap Map<String, String> headers);

    /**
     * These take the same DTOs as createTransaction and authorizeTransaction below but post to
     * payment/ instead of trt/payment/.
     */
    @POST("payment/create")
    Call<CreateTransactionResponseDTO> createTransactionTNP(@HeaderMap Map<String, String> headers, @Body CreateTransactionRequestDTO createTransactionRequestDTO);

    @POST("payment/authorize")
    Call<AuthorizeTransactionResponseDTO> authorizeTransactionTNP(@HeaderMap Map<String, String> headers, @Body AuthorizeTransactionRequestDTO authorizeTransactionRequestDTO);

    @GET("commerce/branch")
    Call<BranchResponseDTO> searchCommerceName(@Query("name") String commerceName);

    /**
     * commerceCode fills the {code} path segment, and Retrofit rejects a null path value when
     * building the request; both commerce lookups send no header map.
     */
    @GET("trt/commerce/branch/{code}")
    Call<BranchResponseDTO> searchCommerceCode(@Path("code") Integer commerceCode);

    @POST("trt/payment/create")
    Call<CreateTransactionResponseDTO> createTransaction(@HeaderMap Map<String, String> headers, @Body CreateTransactionRequestDTO createTransactionRequestDTO);

    @POST("trt/payment/authorize")
    Call<AuthorizeTransactionResponseDTO> authorizeTransaction(@HeaderMap Map<String, String> headers, @Body AuthorizeTransactionRequestDTO authorizeTransactionRequestDTO);
}
