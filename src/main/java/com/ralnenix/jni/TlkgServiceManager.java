/*
 * Singleton that binds to the remote karaoke service and keeps the binding alive. bind starts and
 * binds the service by action and package on the application context. The ServiceConnection stores
 * the interface, links a death recipient, registers the score callback and notifies the optional
 * IServiceConnection listener. On disconnect or binder death, a runnable posted to the main looper
 * retries the binding up to three times, with delays growing by two seconds. getTlkgService can
 * return null at any moment, so callers check it on each use.
 */
package com.ralnenix.jni;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.logging.Logger;
import com.ralnenix.tlkg.kalaokservice.SingScoreCallback;
import com.ralnenix.tlkg.kalaokservice.TlkgService;

public class TlkgServiceManager {
	private static final String TAG = "TlkgServiceManager";
	static TlkgServiceManager instance;

	private TlkgServiceManager() {
		// Five slots match the five values RealtimeScore writes.
		scorrearry = new short[5];
	}

	public static TlkgServiceManager getInstance() {
		if (instance == null) {
			synchronized (TlkgServiceManager.class) {
				if (instance == null) {
					instance = new TlkgServiceManager();
				}
			}
		}
		Logger.error(TAG, "getInstance----instance=" + instance);
		return instance;
	}

	private TlkgService tlkgService;
	private IServiceConnection iServiceConnection;
	/**
	 * Action plus package make an explicit intent for both startService and bindService.
	 */
	private static final String serviceAction = "com.ralnenix.tlkg.remote.KALAOK_SERVER";

	public void setIServiceConnection(IServiceConnection iServiceConnection) {
		this.iServiceConnection = iServiceConnection;
	}

	private Context context;
	private IServiceScoreDate serviceScoreDate;
	private short[] scorrearry = null;

	public void bind(Context context) {
		Logger.error(TAG, "---bind----context=" + context + "--isBinded=" + isBinded);
		// Keeping the application context stops this long-lived singleton from holding the calling
		// Activity.
		this.context = context.getApplicationContext();
		if (context instanceof Activity) {
			Logger.error(TAG, "---bind-------Activity-name=" + ((Activity) context).getLocalClassName());
		}
		// isBinded turns true only in onServiceConnected, so two bind calls made before the
		// connection arrives both call bindService.
		if (!isBinded) {
			Intent intent = new Intent();
			intent.setAction(serviceAction);
			intent.setPackage(AppConfig.servicePackageName);
			// Starting the service as well as binding it keeps it running apart from this binding.
			this.context.startService(intent);
			boolean result = this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
			Logger.error(TAG, "---bind----bindService--result=" + result);

		}
	}

	public TlkgService getTlkgService() {
		// The liveness check only logs; a dead binder is still returned until
		// onServiceDisconnected clears the field.
		if (tlkgService != null)
			Logger.error(TAG, "getTlkgService----" + tlkgService.asBinder().isBinderAlive());
		return tlkgService;
	}

	private boolean isBinded;
	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name,
                                       IBinder service) {

			Logger.error(TAG, "onServiceConnected-------name:" + name.toString());
			Logger.error(TAG, "onServiceConnected-------service:" + service);
			Logger.error(TAG, "onServiceConnected-------tlkgService:" + tlkgService);
			try {
				tlkgService = TlkgService.Stub.asInterface(service);  // 獲取Service對象
				Logger.error(TAG, "onServiceConnected-------tlkgService:" + tlkgService);
				service.linkToDeath(mDeathRecipient, 0);// 注册断开监听

				if (tlkgService == null) {
					return;
				}
				// isBinded is set only once a non-null interface was obtained.
				isBinded = true;
				// sharp设置回调监听
				tlkgService.registerCallback(mCallback);

				try {
					tlkgService.getVersion();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}

			try {
				if (tlkgService == null) {
					return;
				}
				tlkgService.getParam(2);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// The listener is told even when the calls above threw, as long as tlkgService is
			// non-null; the return above skips it.
			if (iServiceConnection != null) {
				iServiceConnection.onServiceConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

			isBinded = false;

			try {
				if (tlkgService != null) {
					// Unregistering happens only on a live binder, since a remote call on a dead
					// one throws.
					if (tlkgService.asBinder().isBinderAlive()) {
						tlkgService.unregisterCallback(mCallback);
					}
				}

				tlkgService = null;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Logger.error(TAG, "onServiceDisconnected-------name:" + name.toString());
			if (mHandler != null) {
				// A reconnect attempt is scheduled 1 s after the disconnect.
				mHandler.postDelayed(checkServiceAliveRunnable, 1000);
			}

		}
	};

	/**
	 * Bound to the main looper, so reconnects run on the main thread whichever thread bind ran on.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {};

	Runnable checkServiceAliveRunnable = new Runnable() {

		private static final int MAX_COUNT = 3;
		private long mTryTime = 0;
		private int mTryCount = 0;

		// 断开连接后重连Service
		@Override
		public void run() {
			Logger.error(TAG, "checkServiceAliveRunnable  " + ", run()----" + ", mTryCount ==" + mTryCount + "---tlkgService=" + tlkgService + "--context=" + context);
			try {
				// Does nothing once the service is back, when bind never stored a context, or
				// after the retry limit.
				if (tlkgService == null && context != null && mTryCount < MAX_COUNT) {// 重连Service
					Intent intent = new Intent();
					intent.setAction(serviceAction);
					intent.setPackage(AppConfig.servicePackageName);
					context.startService(intent);
					boolean isConnection = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
					Logger.debug(TAG, " isConnection == " + isConnection);
					// Trace of failures: tryTime becomes 2000 and count 1, so the retry comes
					// after 3000 ms; then 4000 and 2, retry after 5000 ms; the third failure
					// resets both to 0 and stops. A successful bind leaves the counters as they
					// were for the next burst.
					if (!isConnection) {
						mTryTime += 2000;
						mTryCount++;
						Logger.error(TAG, "mTryTime == " + mTryTime + ", mTryCount == " + mTryCount);
						if (mTryCount >= MAX_COUNT) {// 若超过最大尝试次数，则重置本地标记
							mTryCount = 0;
							mTryTime = 0;
						} else {
							mHandler.postDelayed(this, mTryTime + 1000);// 每间隔一段时间进行下次连接
							Log.d(TAG, " DelayedTime == " + (mTryTime + 1000));// 相邻的时间间隔
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	public void unbind(Context context) {
		// Dropping a pending reconnect first keeps a retry from binding again after unbind.
		mHandler.removeCallbacks(checkServiceAliveRunnable);
		if (tlkgService != null) {
			try {
				tlkgService.unregisterCallback(mCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			tlkgService.asBinder().unlinkToDeath(mDeathRecipient, 0);
		}
		// bind() bound on the application context, so the binding is released there.
		context.getApplicationContext().unbindService(serviceConnection);
		// Clearing the flag and the interface lets a later bind start a fresh connection.
		isBinded = false;
		tlkgService = null;
	}

	// 註冊回調
	private SingScoreCallback mCallback = new SingScoreCallback.Stub() {
		@Override
		public int RealtimeScore(int item1, int item2, int item3, int item4,
								 int item5) {
			// The casts keep only the low 16 bits, so 40000 becomes -25536.
			scorrearry[0] = (short) item1;
			scorrearry[1] = (short) item2;
			scorrearry[2] = (short) item3;
			scorrearry[3] = (short) item4;
			scorrearry[4] = (short) item5;
			// setListener must be called before scores arrive. The same array is reused on every
			// callback, so a listener that keeps values must copy them.
			serviceScoreDate.ScoreDate(scorrearry, 0);
			return 0;
		}
	};

	private IBinder.DeathRecipient mDeathRecipient = new IBinder.DeathRecipient() {
		// 连接断开后会调用回调函数
		@Override
		public void binderDied() {
			Logger.error(TAG, "-----binderDied-----");
			if (tlkgService != null) {
				// tlkgService is not cleared here, so the posted retry does nothing unless
				// onServiceDisconnected has cleared it by the time it runs.
				tlkgService.asBinder().unlinkToDeath(mDeathRecipient, 0);
			}
			if (mHandler != null) {
				mHandler.postDelayed(checkServiceAliveRunnable, 1000);// 延时发送
			}
		}
	};

	public void setListener(IServiceScoreDate l) {
		this.serviceScoreDate = l;
	}

	/**
	 * Notified from onServiceConnected once a non-null service interface is available.
	 */
	public interface IServiceConnection {
		public void onServiceConnected();
	}

}
