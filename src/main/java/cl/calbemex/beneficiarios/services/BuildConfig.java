package cl.calbemex.beneficiarios.services;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "cl.calbemex.beneficiarios.services";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qaTicketRestaurant";
  public static final String IXDEBEX_SERVICE_CONFIG_PATH = "config/ixdebex";
  public static final String IXDEBEX_SERVICE_IXDEBEX_MOBILE_LOGIN = "api/login";
  public static final String IXDEBEX_SERVICE_TNP_LOGIN_PATH = "auth/secureLoginTnp";
  public static final String IXDEBEX_SERVICE_LOGIN_PATH = "auth/login";
  public static final String IXDEBEX_SERVICE_LOGOUT_PATH = "auth/logout";
  public static final String IXDEBEX_SERVICE_LOGIN_MFA_PATH = "auth/login/mfa";
  public static final String IXDEBEX_SERVICE_REFRESH_PATH = "auth/refreshToken";
  public static final String IXDEBEX_SERVICE_UNENROLL_PATH = "device/deleteIlcatIdByUserId";
  public static final String IXDEBEX_SERVICE_TNP_REFRESH_TOKEN_PATH = "auth/refreshToken";
  public static final String IXDEBEX_SERVICE_BALANCE_PATH = "personalized-user/balance";
  public static final String IXDEBEX_SERVICE_TNP_BALANCE_PATH = "user/balance";
  public static final String IXDEBEX_SERVICE_PUSH_ID_PATH = "pushId/register";
  public static final String IXDEBEX_SERVICE_AUTH_VALIDATE_TRT_PATH = "trt/auth/mfa/validate";
  public static final String IXDEBEX_SERVICE_AUTH_VALIDATE_TRJ_PATH = "trj/auth/mfa/validate";
  public static final String IXDEBEX_SERVICE_AUTH_RESEND_TRT_PATH = "trt/auth/mfa/resend";
  public static final String IXDEBEX_SERVICE_AUTH_RESEND_TRJ_PATH = "trj/auth/mfa/resend";
  public static final String IXDEBEX_SERVICE_AUTH_VALIDATE_PATH = "trt/auth/mfa/validate";
  public static final String IXDEBEX_SERVICE_BT_SENDER_INFO = "transfer/sender";
  public static final String IXDEBEX_SERVICE_BT_LAST_RECIPIENTS = "transfer/sender/destinataries";
  public static final String IXDEBEX_SERVICE_BT_RECIPIENT_INFO = "transfer/recipient/{beneficiary_rut}";
  public static final String IXDEBEX_SERVICE_BT_TRANSFER_INIT = "transfer/init";
  public static final String IXDEBEX_SERVICE_BT_TRANSFER_AUTHORIZE = "transfer/authorize";
  public static final String IXDEBEX_SERVICE_PCC_SEARCH = "commerce/branch";
  public static final String IXDEBEX_SERVICE_PCC_CREATE_TRANSACTION = "payment/create";
  public static final String IXDEBEX_SERVICE_PCC_AUTHORIZE_TRANSACTION = "payment/authorize";
  public static final String FLAVOR_product = "ticketRestaurant";
  public static final String IXDEBEX_REALM = "ticket";
  public static final String IXDEBEX_SERVICE_PREFIX = "trt/";
  public static final String FLAVOR_enviroment = "qa";
}
