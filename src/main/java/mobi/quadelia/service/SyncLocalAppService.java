/*
 * Started service that collects every installed package name and sends them to the server in one
 * GET with caching off. It stops itself for this start id once any reply arrives, including a
 * failure (null). onBind returns null, so the service cannot be bound.
 */
package mobi.quadelia.service;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;

import mobi.quadelia.galhttprequest.GalHttpRequest;
import mobi.quadelia.util.EGameConstants;

/**
 * 把本机已安装应用的包名同步给服务器, 收到回复后结束
 */
public class SyncLocalAppService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		StringBuilder packages = new StringBuilder();
		for (PackageInfo info : getPackageManager().getInstalledPackages(0)) {
			// The comma goes only between names, for example "a,b,c".
			if (packages.length() > 0)
				packages.append(',');
			packages.append(info.packageName);
		}
		// The names are not URL-encoded. Android package names hold only letters, digits,
		// underscores and dots, so they pass into the query unchanged.
		GalHttpRequest request = GalHttpRequest.requestWithURL(this,
				EGameConstants.SERVER_URL + "method="
						+ EGameConstants.TYPE_SYNC_APP_LIST + "&packages="
						+ packages);
		request.setCacheEnable(false);
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				// stopSelf(startId) stops the service only if this is the latest start, so a newer
				// start that is still sending keeps it alive.
				stopSelf(startId);
			}
		});
		// If the process is killed, the service is not restarted.
		return START_NOT_STICKY;
	}
}
