/*
 * Login result; the base class answers -2, user 0, null name and session.
 */
package mobi.quadelia.sdk;

public interface OnLoginProcessListener {
	void finishLoginProcess(int code, int userId, String userName, String sessionId);
}
