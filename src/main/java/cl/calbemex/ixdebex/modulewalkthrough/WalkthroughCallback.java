package cl.calbemex.ixdebex.modulewalkthrough;

/**
 * Told once when the walkthrough started by WalkthroughModule ends (finished, skipped or left
 * with back on its first page).
 */
public interface WalkthroughCallback {

    void onWalkthroughFinished();
}
