/*
 * Init result; Joy7sdkInit passes 0 on success and -7 otherwise.
 */
package mobi.quadelia.sdk;

public interface OnInitProcessListener {
	void finishInitProcess(int code);
}
