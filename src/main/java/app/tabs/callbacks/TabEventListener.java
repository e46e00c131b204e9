/*
 * Marker interface tying tab event callbacks to EventCallback; it declares nothing.
 */
package app.tabs.callbacks;

import events.EventCallback;

public interface TabEventListener extends EventCallback {

}
