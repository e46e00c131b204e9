/*
 * Declares the navigation actions a host supplies for the login screens.
 */
package cl.calbemex.beneficiarios.login.interfaces;

public interface LoginNavigationCallback {

    void performLogin();
    void performLoginTPN();
    void performLoginSuccessTPN();
    void notifyFinishOperation(final Boolean result);
    void goToWebView (final String url);



}
