/*
 * Pay result; payResult passes 0 for success and -1 otherwise.
 */
package mobi.quadelia.sdk;

public interface OnPayProcessListener {
	void finishPayProcess(int code);
}
