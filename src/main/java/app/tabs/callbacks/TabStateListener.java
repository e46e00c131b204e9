/*
 * Marker interface tying tab state callbacks to StateCallback; it declares nothing.
 */
package app.tabs.callbacks;

import events.StateCallback;

public interface TabStateListener extends StateCallback {

}
