/*
 * Holds an app version and five URL strings: a legacy base, three versioned bases and a web-view
 * login address. It can be built empty and filled field by field through the setters, or filled at
 * once by the six-argument constructor. The getters return each value exactly as stored, with no
 * checks or defaults.
 */
package cl.calbemex.beneficiarios.services;

public class IxdebexConfig {
    private String appVersion;
    private String ixdebexLegacyUrl;
    private String ixdebexV1Url;
    private String ixdebexV2Url;
    private String ixdebexV3Url;
    private String loginMobileWebViewIxdebexUrl;

    /**
     * Leaves every field null until its setter is called, so a getter read before then returns
     * null.
     */
    public IxdebexConfig(){}

    /**
     * Arguments are taken in the same order as the fields are declared. Swapping two URL strings
     * compiles without error because all six share the String type.
     */
    public IxdebexConfig( String appVersion, String ixdebexLegacyUrl, String ixdebexV1Url, String ixdebexV2Url, String ixdebexV3Url, String loginMobileWebViewIxdebexUrl ) {
        this.appVersion = appVersion;
        this.ixdebexLegacyUrl = ixdebexLegacyUrl;
        this.ixdebexV1Url = ixdebexV1Url;
        this.ixdebexV2Url = ixdebexV2Url;
        this.ixdebexV3Url = ixdebexV3Url;
        this.loginMobileWebViewIxdebexUrl = loginMobileWebViewIxdebexUrl;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getIxdebexLegacyUrl() {
        return ixdebexLegacyUrl;
    }

    public String getIxdebexV1Url() {
        return ixdebexV1Url;
    }

    public String getIxdebexV2Url() {
        return ixdebexV2Url;
    }

    public String getIxdebexV3Url() {
        return ixdebexV3Url;
    }

    public String getLoginMobileWebViewIxdebexUrl() {
        return loginMobileWebViewIxdebexUrl;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setIxdebexLegacyUrl(String ixdebexLegacyUrl) {
        this.ixdebexLegacyUrl = ixdebexLegacyUrl;
    }

    public void setIxdebexV1Url(String ixdebexV1Url) {
        this.ixdebexV1Url = ixdebexV1Url;
    }

    public void setIxdebexV2Url(String ixdebexV2Url) {
        this.ixdebexV2Url = ixdebexV2Url;
    }

    public void setIxdebexV3Url(String ixdebexV3Url) {
        this.ixdebexV3Url = ixdebexV3Url;
    }

    public void setLoginMobileWebViewIxdebexUrl(String loginMobileWebViewIxdebexUrl) {
        this.loginMobileWebViewIxdebexUrl = loginMobileWebViewIxdebexUrl;
    }

    /**
     * Prints all six values, and a field that is still null appears as the text null inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "IxdebexConfig{" +
                "appVersion='" + appVersion + '\'' +
                ", ixdebexLegacyUrl='" + ixdebexLegacyUrl + '\'' +
                ", ixdebexV1Url='" + ixdebexV1Url + '\'' +
                ", ixdebexV2Url='" + ixdebexV2Url + '\'' +
                ", ixdebexV3Url='" + ixdebexV3Url + '\'' +
                ", loginMobileWebViewIxdebexUrl='" + loginMobileWebViewIxdebexUrl + '\'' +
                '}';
    }
}
