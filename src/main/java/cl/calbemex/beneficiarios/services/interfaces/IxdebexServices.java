package cl.calbemex.beneficiarios.services.interfaces;

import cl.calbemex.beneficiarios.services.dto.ConfigResponseDTO;
import cl.calbemex.beneficiarios.services.dto.LoginRequestDTO;
import cl.calbemex.beneficiarios.services.dto.LoginResponseDTO;
import cl.calbemex.beneficiarios.services.dto.PushIdRequestDTO;
import cl.calbemex.beneficiarios.services.dto.PushIdResponseDTO;
import cl.calbemex.beneficiarios.services.dto.UnenrollRequestDTO;
import cl.calbemex.beneficiarios.services.dto.UnenrollResponseDTO;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Relative paths resolve against the base URL of the Retrofit instance that creates this
 * interface. "auth/login" here and in IxdebexV2Services maps to different response types.
 */
public interface IxdebexServices {
    /**
     * IxdebexV2Services declares the same call without deprecation.
     */
    @Deprecated
    @POST("config/ixdebex")
    Call<List<ConfigResponseDTO>> config();

    @POST("auth/login")
    Call<LoginResponseDTO> login(@Body LoginRequestDTO loginRequestDTO);

    @POST("device/deleteIlcatIdByUserId")
    Call<UnenrollResponseDTO> unenroll(@Body UnenrollRequestDTO unenrollRequestDTO);

    @POST("pushId/register")
    Call<PushIdResponseDTO> pushId(@Body PushIdRequestDTO pushIdRequestDTO);
}
