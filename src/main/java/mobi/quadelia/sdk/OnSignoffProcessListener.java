/*
 * Sign-off notice, sent by Signoff after the session is cleared.
 */
package mobi.quadelia.sdk;

public interface OnSignoffProcessListener {
	void finishSignoffProcess();
}
