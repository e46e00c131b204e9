/*
 * Declares Retrofit calls for config, login, token refresh and multi-factor login, with every call
 * except config posting a LoginRequestDTO.
 */
package cl.calbemex.beneficiarios.services.interfaces;

import cl.calbemex.beneficiarios.services.dto.ConfigResponseDTO;
import cl.calbemex.beneficiarios.services.dto.LoginRequestDTO;
import cl.calbemex.beneficiarios.services.dto.LoginV2MFAuthResponseDTO;
import cl.calbemex.beneficiarios.services.dto.LoginV2ResponseDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface IxdebexV2Services {
    @POST("config/ixdebex")
    Call<List<ConfigResponseDTO>> config();

    @POST("auth/login")
    Call<LoginV2ResponseDTO> login(@Body LoginRequestDTO loginRequestDTOV2);

    @POST("auth/refreshToken")
    Call<LoginV2ResponseDTO> refreshToken(@Body LoginRequestDTO loginRequestDTOV2);

    /**
     * loginMFAuthTRT and loginMFAuthTRJ share the same path, body type and response type, so they
     * send identical requests.
     */
    @POST("auth/login/mfa")
    Call<LoginV2MFAuthResponseDTO> loginMFAuthTRT(@Body LoginRequestDTO loginRequestDTOV2);

    @POST("auth/login/mfa")
    Call<LoginV2MFAuthResponseDTO> loginMFAuthTRJ(@Body LoginRequestDTO loginRequestDTOV2);
}
