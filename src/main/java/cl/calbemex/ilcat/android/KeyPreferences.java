/*
 * Declares three string preferences for the key lists, each defaulting to empty, which KeyManager
 * treats as nothing stored.
 */
package cl.calbemex.ilcat.android;

import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
interface KeyPreferences{

	@DefaultString("")
	String nrk();
	
	@DefaultString("")
	String nrki();
	
	@DefaultString("")
	String nrtm();
	

}
