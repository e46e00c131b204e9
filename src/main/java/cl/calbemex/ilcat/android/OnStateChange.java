/*
 * A callback with one method, OnChange, which takes no arguments.
 */
package cl.calbemex.ilcat.android;

interface OnStateChange {
	public void OnChange();
}
