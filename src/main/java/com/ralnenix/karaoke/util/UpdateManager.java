/*
 * Downloads, checks and installs an app update described by a LoginUpdateModel, whose flag picks
 * how much the user is asked. checkUpdate compares the cached APK's MD5 with the model and, unless
 * they match, either prompts or goes straight to CheckSpaceTask. CheckSpaceTask compares the
 * remote size with free storage before downloadApk starts. Downloader callbacks are posted to the
 * main thread, where the file is verified, the model JSON is stored and install may begin. After a
 * failure, the network listener retries once connectivity returns. checkInstalledUpdate later
 * reloads the stored model to offer an APK already on disk. installApk either opens the system
 * installer or runs pm install on a worker thread, with handler messages showing and hiding an
 * install dialog.
 */
package com.ralnenix.karaoke.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.util.Md5Calculator;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog.ConfirmListener;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.talbezo.karaoke.api.AppInfo;
import com.talbezo.karaoke.model.user.LoginUpdateModel;
import com.talbezo.karaoke.net.ProgressListener;
import com.talbezo.karaoke.net.download.OkHttpDownloader;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.NetworkMonitor;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

public class UpdateManager implements NetworkMonitor.NetworkListener{
	/**
	 * Created on the first getInstance call; later calls keep the first context and ignore the one
	 * passed.
	 */
	private static UpdateManager instance;
	private Context context;
	/**
	 * Every path builds the APK location as cacheDir, a separator, then this name.
	 */
	private static String apkFileName = "AngelKaraoke.apk";
	private static int retryCount = 0;
	
	/**
	 * Stays empty if reading the files directory throws in the constructor.
	 */
	private String cacheDir = "";
	/**
	 * Set by checkUpdate or restored by checkInstalledUpdate. Flag 1 shows a dismissable prompt, 2
	 * a confirm dialog whose cancel exits, 3 downloads without asking, and 4 downloads with no
	 * progress dialog.
	 */
	LoginUpdateModel updateModel = null;
	private UpdateProgressDialog downloadDialog;
	/**
	 * Set on a failed or unverified download; onStateChanged clears it when it starts a retry.
	 */
	private boolean downloadFailed = false;
	private int checkCount = 0;
	/**
	 * Set once checkInstalledUpdate has offered a stored APK, so checkUpdate does nothing
	 * afterwards.
	 */
	private boolean updateInProgress = false;
	private boolean paused = false;
	/**
	 * True while progress callbacks arrive, which stops onStateChanged from starting a second
	 * download at the same time.
	 */
	private boolean downloading = false;
	
	
	public UpdateManager(Context context){
		this.context = context;
		try{
			cacheDir = context.getFilesDir().getAbsolutePath();
		}catch(RuntimeException e){
			e.printStackTrace();
		}
	}
	
	public static UpdateManager getInstance(Context context){
        apkFileName = "AngelKaraoke.apk";
		if(instance == null){
			instance = new UpdateManager(context);
		}
		return instance;
	}
	
	/**
	 * Creates the directory if needed and hands the URL, final path and temporary path to
	 * OkHttpDownloader. Everything that happens next runs in the listener callbacks.
	 */
	private boolean downloadApk(String downloadurl) {
		File apkDir = new File(cacheDir);
		if (!apkDir.exists()) {
			apkDir.mkdir();
		}
		String APK_NAME = UpdateManager.apkFileName;
		final File apkFile = new File(apkDir, APK_NAME);
		// The temporary path is the final path with "tmp" appended, for example
		// .../AngelKaraoke.apktmp.
		final File tmpFile = new  File(apkFile+"tmp");
		tmpFile.setExecutable(true);
		tmpFile.setReadable(true);
		tmpFile.setWritable(true);
		try{
			OkHttpDownloader.getInstance().download(downloadurl, apkFile.getAbsolutePath(), tmpFile.getAbsolutePath(), "", false, new ProgressListener() {
				@Override
				public void onStart() {
					MainThreadPoster.post(new Runnable() {

						@Override
						public void run() {
							// Unregisters the listener so a later connectivity change cannot
							// restart a download that has already reached this point.
							NetworkMonitor.getInstance(context).removeListener(UpdateManager.this);
							downloading = false;
							// A missing file, missing model or MD5 mismatch deletes the file and
							// marks the download failed.
							if(!isApkVerified(apkFile)){
								apkFile.delete();
								downloadFailed = true;
								if(downloadDialog!=null){
									downloadDialog.dismiss();
								}
								ToastHelper.showAppMessage(UpdateManager.this.context,"下载失败");
								return;
							}
							if(updateModel!=null){
								// Saves the model so checkInstalledUpdate can recover the flag and
								// MD5 after a restart.
								KaraokeSdk.getInstance().getConfig().getStore().putString("updateModel", updateModel.json);
							}
							if(updateModel!=null){
								// Flag 4 installs nothing here; checkInstalledUpdate handles flag
								// 4 by offering the stored file through showInstallDialog.
								if(updateModel.flag==4){

								}else if(updateModel.flag==1){
									showInstallPrompt();
								}else if(updateModel.flag==2||updateModel.flag==3){
									installDownloadedApk();
								}
							}
							if(downloadDialog!=null){
								downloadDialog.dismiss();
							}
						}
					});
				}

				@Override
				public void onError(int statusCode, String errMsg) {
					MainThreadPoster.post(new Runnable() {

						@Override
						public void run() {
							// Removing before adding keeps exactly one registration, so
							// onStateChanged can retry once the network comes back.
							NetworkMonitor.getInstance(context).removeListener(UpdateManager.this);
							NetworkMonitor.getInstance(context).addListener(UpdateManager.this);
							downloading = false;
							downloadFailed = true;
							// While offline the progress dialog stays visible, and onStateChanged
							// reuses it for the retry.
							if(downloadDialog!=null && NetworkMonitor.getInstance(context).isConnected()){
								downloadDialog.dismiss();
							}
							ToastHelper.showAppMessage(UpdateManager.this.context,"下载失败");
						}
					});
				}

				@Override
				public void onProgress(final long totalSize, final long currentSize, final boolean resuming) {
					MainThreadPoster.post(new Runnable() {

						@Override
						public void run() {
							downloading = true;
							if(downloadDialog!=null){
								downloadDialog.setMax((int)currentSize/1024);
							}
							if(downloadDialog!=null){
								downloadDialog.updateProgress((int)totalSize/1024);
							}
						}
					});
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Returns false when there is no model, its MD5 is empty or the file is missing. Otherwise the
	 * file's hash is compared with the model's, ignoring letter case.
	 */
	private boolean isApkVerified(File file) {
		if (updateModel == null || TextUtils.isEmpty(updateModel.md5) || !file.exists()) {
			return false;
		}
		String md5v = Md5Calculator.getInstance().transform(file.getPath());
		return md5v != null && md5v.equalsIgnoreCase(updateModel.md5);
	}

	/**
	 * Runs chmod 644 through Runtime.exec and waits for it to finish. Mode 644 makes the file
	 * world-readable so another process, such as the system installer, can read it. Failures are
	 * only logged.
	 */
	private void chmodFile(String absolutePath) {

		try {

			String command = "chmod 644 " + absolutePath;

			Log.i("jdoe", "file----command before = " + command);

			//使用Runtime执行命令，然后等待执行结果。

			Process proc = Runtime.getRuntime().exec(command);

			proc.getOutputStream().write(command.getBytes());

			int exitcode = proc.waitFor();

			Log.i("jdoe", "file------command =  proc.waitFor=" + exitcode);

		} catch (Exception e) {

			Log.i("jdoe", "file------chmod fail!!!!");

			e.printStackTrace();

		}

	}
	
	/**
	 * Returns the Content-Length header, which is -1 when the server sends none. It returns 0 if
	 * connecting throws. Both timeouts are 30 seconds.
	 */
	private long getRemoteFileSize(String urlStr){
		URL url;
		long length=0;
		HttpURLConnection httpConnection=null;
		try {
			url=new URL(urlStr);
			httpConnection=(HttpURLConnection)url.openConnection();
			httpConnection.setConnectTimeout(30000);
			httpConnection.setReadTimeout(30000);
			httpConnection.connect();

			length=httpConnection.getContentLength();
			 
		} catch (Exception e) {
			
		} finally {
			if(httpConnection!=null){
				httpConnection.disconnect();
			}
		}
		 return length;
	}

	
	/**
	 * Does nothing unless the APK exists. The model's installMsg is used if present, otherwise the
	 * default install tip.
	 */
	private void showInstallPrompt(){
		final File file = new File(cacheDir+File.separator+apkFileName);
		if(file.exists())
		{
			file.setExecutable(true);
			file.setReadable(true);
			file.setWritable(true);

			String message = null;
			if(updateModel!=null&&!TextUtils.isEmpty(updateModel.installMsg))
				message = updateModel.installMsg;
			else
				message = context.getString(R.string.update_install_tip);
			if(null == message || message.isEmpty())
				message = context.getString(R.string.update_install_tip);

			DialogHelper.showContextDismissDialog(context, message, new OwnerCallback() {
				@Override
				public void bindOwner(ViewNode owner) {
					// Message 0 shows the install progress dialog; only the silent pm install path
					// needs it.
					if(!DeviceModelChecker.getInstance().usesPackageInstaller()){
						handler.sendEmptyMessage(0);
					}
					installApk(file);
				}
			});
		}
	}
	
	/**
	 * Unlike showInstallPrompt, cancelling this dialog exits the process, so the update cannot be
	 * skipped.
	 */
	private void showInstallDialog(){
		String message = updateModel!=null&&!TextUtils.isEmpty(updateModel.installMsg)?updateModel.installMsg:context.getString(R.string.update_install_tip);
		if(null == message || message.isEmpty())
			message = context.getString(R.string.update_install_tip);

		DialogHelper.showConfirmDialog(context, message, new ConfirmListener() {
			@Override
			public void onConfirm() {
				if(!DeviceModelChecker.getInstance().usesPackageInstaller()){
					handler.sendEmptyMessage(0);
				}
				File f = new File(cacheDir+File.separator+apkFileName);
				if(f.exists()){
					installApk(f);
				}
			}
		}).setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				System.exit(0);
			}
		});
	}
	
	/**
	 * Used after a verified download for flags 2 and 3: installs at once without asking again.
	 */
	private void installDownloadedApk() {
		if(!DeviceModelChecker.getInstance().usesPackageInstaller()){
			handler.sendEmptyMessage(0);
		}
		File f = new File(cacheDir+File.separator+apkFileName);
		if(f.exists()){
			installApk(f);
		}
	}
	
	public void onReady() {
		
		
	}

	/**
	 * Returns early once checkInstalledUpdate has taken over. The model is stored before the URL
	 * check, so a model without a URL still replaces the previous one.
	 */
	public void checkUpdate(LoginUpdateModel updateModel) {
		if(updateInProgress){
			return;
		}
		this.updateModel = updateModel;
		if(updateModel == null || null == updateModel.url || updateModel.url.isEmpty()){
			return;
		}

		final File file = new File(cacheDir+File.separator+apkFileName);
		// If the file is missing the hash may be null; both cases count as a mismatch below.
		String md5v = Md5Calculator.getInstance().transform(file.getPath());
		Logger.logDebug("ksmith--md5->"+md5v+"--work-->"+updateModel.md5, new Object[0]);
		//MD5不匹配，未更新文件不存在，重新下载
		if(!file.exists() || md5v==null||!md5v.equals(updateModel.md5)){
			//提示更新
			if(updateModel.flag==1){
				String message = updateModel.text;
				if(TextUtils.isEmpty(message)){
					message = context.getString(R.string.update_text);
				}
				
				DialogHelper.showContextDismissDialog(context, message, new OwnerCallback() {
					@Override
					public void bindOwner(ViewNode owner) {
						// Reads the model field when the callback runs, so a model replaced by a
						// later checkUpdate call supplies the URL.
						new CheckSpaceTask().execute(UpdateManager.this.updateModel.url);
					}
				});
			}else{
				if(updateModel.flag==2){
					String message = updateModel.text;
					if(TextUtils.isEmpty(message)){
						message = context.getString(R.string.update_text);
					}
					DialogHelper.showConfirmDialog(context, message, new ConfirmListener() {
						@Override
						public void onConfirm() {
							new CheckSpaceTask().execute(UpdateManager.this.updateModel.url);
						}
					}).setOnCancelListener(new OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							// Cancelling the flag 2 prompt ends the process, which makes the
							// update mandatory.
							System.exit(0);
						}
					});
				}else if(updateModel.flag==3){
					new CheckSpaceTask().execute(updateModel.url);
				}else if(updateModel.flag==4){
					new CheckSpaceTask().execute(updateModel.url);
				}
			}
		}
		
	}

	/**
	 * DeviceModelChecker picks the path: the system installer intent, or a silent shell install
	 * followed by a restart.
	 */
	public void installApk(File file) {
		com.ralnenix.logging.Logger.error("Karaoke", "file.getAbsolutePath()="+file.getAbsolutePath());
		if(DeviceModelChecker.getInstance().usesPackageInstaller()){
			chmodFile(file.getAbsolutePath());
			// Message 2 dismisses the install progress dialog before the installer activity opens.
			handler.sendEmptyMessage(2);
	        Intent intent = new Intent(Intent.ACTION_VIEW);
	        // The URI is rebuilt from cacheDir and apkFileName rather than taken from the file
	        // argument.
	        com.ralnenix.logging.Logger.error("Karaoke", "file---url---"+Uri.fromFile(new File(cacheDir+File.separator+apkFileName)));
	        intent.setDataAndType(Uri
	                .fromFile(new File(cacheDir+File.separator+apkFileName)),
	                "application/vnd.android.package-archive");
	        // Needed to start an activity from a context that may not be an Activity.
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        context.startActivity(intent);	
		}else{
			//通过命令行静默安装，然后重新启动应用
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// The -r option of pm install replaces the installed package and keeps its
					// data.
					String cmd = "pm install -r " + file.getAbsolutePath();
					if(file.exists()){
						String cmd1 = "chmod 644 " + file.getAbsolutePath();// 添加的权限
						runCommand(cmd1);
						
						runCommand(cmd);
						
						// Relaunches InitActivity in this package once the install command has
						// returned.
						String cmd2 = "am  start   -n "+context.getPackageName()+"/com.ralnenix.karaoke.tv.init.InitActivity";
						runCommand(cmd2);
					}
				}
			}).start();
			
		}

	}

	


	/**
	 * Splits the command on whitespace and runs it without a shell, so an argument containing
	 * spaces is split apart. Stderr is merged into stdout. All output is read before waitFor so a
	 * full pipe cannot block the child. The process is destroyed in every case.
	 */
	public void runCommand(String cmd) {

		// The literal text "/n" separates output lines; the result is only logged.
		String output = "/n";
		Process process = null;
		try {
			process = new ProcessBuilder(cmd.split("\\s+")).redirectErrorStream(true).start();
			process.getOutputStream().close();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					process.getInputStream()));
			try {
				String line = null;
				while ((line = reader.readLine()) != null) {
					output = output + line + "/n";
				}
			} finally {
				reader.close();
			}
			process.waitFor();

			com.ralnenix.logging.Logger.log("ksmith--sendCommand--" + cmd + "==:" + output);
		} catch (Exception e) {
			e.printStackTrace();
			com.ralnenix.logging.Logger.log("ksmith--sendCommand--Exception");
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * Runs the size check off the main thread and makes the decision in onPostExecute on the main
	 * thread.
	 */
	public class CheckSpaceTask extends AsyncTaskCompat<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            String downloadurl = params[0];
            long size = getRemoteFileSize(downloadurl);

            long availaBlock = 0;
            availaBlock = StorageUtils.getAvailableSpace(new File(cacheDir).getPath());

            Logger.logDebug("ksmith--size-->" + size + "--availaBlock--" + availaBlock, new Object[0]);
            // The comparison is strict, and a failed size lookup gives 0 or -1, so any positive
            // free space then passes.
            return (availaBlock > size);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                Logger.logDebug("可以升级", new Object[0]);
                //提示更新
                if (updateModel != null) {
                    if (updateModel.flag != 4) {
                        showDownloadDialog();
                    }
                }
                // Starts the download for every flag; only the progress dialog is skipped for flag
                // 4.
                downloadApk(updateModel.url);
            } else {
                Logger.logDebug("空间不足无法升级", new Object[0]);
                if (updateModel != null) {
                    if (updateModel.flag == 1 || updateModel.flag == 4) {
                        // The context must be an Activity here. The first callback exits the
                        // process and the second does nothing.
                        DialogHelper.showActivityTextDialog((Activity) context,
                                updateModel != null && !TextUtils.isEmpty(updateModel.insufficientMemoryMsg) ? updateModel.insufficientMemoryMsg : context.getString(R.string.update_no_memory_tip),
                                context.getString(R.string.update_clear),
                                context.getString(R.string.update_no_update),
                                new OwnerCallback() {
                                    @Override
                                    public void bindOwner(ViewNode node) {
                                        System.exit(0);
                                    }
                                }, new OwnerCallback() {

                                    @Override
                                    public void bindOwner(ViewNode node) {

                                    }
                                });
                    } else if (updateModel.flag == 2 || updateModel.flag == 3) {
                        // For flags 2 and 3, confirming and cancelling both exit the process.
                        DialogHelper.showGuardedConfirmDialog(
                                context,
                                updateModel != null && !TextUtils.isEmpty(updateModel.insufficientMemoryMsg) ? updateModel.insufficientMemoryMsg : context.getString(R.string.update_no_memory_tip),
                                context.getString(R.string.update_clear),
                                new ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        System.exit(0);
                                    }
                                }).setOnCancelListener(new OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                System.exit(0);
                            }
                        });

                    }
                }
            }
        }
    }
	
	/**
	 * Retries only when connected, a failure is recorded and no bytes are arriving. Clearing
	 * downloadFailed first means repeated notifications start just one retry. The dialog is shown
	 * again except for flag 4.
	 */
	@Override
	public void onStateChanged(boolean connected, boolean changed) {
		if(connected&&downloadFailed&&!downloading){
			downloadFailed = false;
			if(downloadDialog != null && !downloadDialog.isShowing()){
				if(updateModel!=null){
					if(updateModel.flag!=4){
						downloadDialog.show();
					}
				}
			}
			downloadApk(updateModel.url);
		}
	}
	
	/**
	 * Pads each dot-separated part to at least three digits and joins them. For example, "2.10.3"
	 * becomes "002010003", which parses to 2010003. Any parse failure, including a null argument,
	 * returns 0. A part above 999 keeps all its digits.
	 */
	public long parseVersionCode(String versionCode) {
		long result = 0;
		try {
			String str = "";
			DecimalFormat df = new DecimalFormat("000");
			String[] arrays = versionCode.split(("\\."));//转义.
			for (String array : arrays) {
				str += df.format(Integer.parseInt(array));
			}
			result = Long.parseLong(str);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Builds a new dialog on each call and stores it in the field that the download callbacks and
	 * retries use.
	 */
	protected void showDownloadDialog() {
		downloadDialog = new UpdateProgressDialog(context);
		String downloadMessage = updateModel!=null&&!TextUtils.isEmpty(updateModel.downloadMsg)?updateModel.downloadMsg:context.getString(R.string.update_download_tip);
		downloadDialog.setMessage(downloadMessage);
		downloadDialog.show();
	}


	
    /**
     * Restores the saved model, then accepts the cached APK only if its package name matches this
     * app, its version is newer and its MD5 matches. An empty filePath marks rejection. Any
     * exception abandons the check silently.
     */
    public void checkInstalledUpdate(){
		try {
			String json = KaraokeSdk.getInstance().getConfig().getStore().getString("updateModel", "");
			if (!TextUtils.isEmpty(json)) {
				updateModel = new LoginUpdateModel();
				updateModel.paseJson(json);
			}
			File file = new File(cacheDir + File.separator + apkFileName);
			String filePath = file.getAbsolutePath();
			PackageManager pm = KaraokeApplication.getAppContext2().getPackageManager();
			PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
			if (info != null) {
				ApplicationInfo appInfo = info.applicationInfo;
				String appName = pm.getApplicationLabel(appInfo).toString();
				String version = info.versionName;
				String pkgName = info.packageName;
				Logger.logInfo("XF", "------KaraokeApplication.getContext().getPackageName()=" + KaraokeApplication.getAppContext2().getPackageName(), new Object[0]);
				if (KaraokeApplication.getAppContext2().getPackageName().equals(pkgName)) {
					long currentVerCode = parseVersionCode(AppInfo.versionName);
					long newVerCode = parseVersionCode(version);
					// For example, current 1.2.0 gives 1002000 and an archive at 1.1.9 gives
					// 1001009, so the stale file is deleted.
					if (currentVerCode >= newVerCode) {
						filePath = "";
						file.delete();
					}
				} else {
					filePath = "";
				}
			}else{
				filePath = "";
			}
			if (!isApkVerified(file)) {
				filePath = "";
			}
			if (!filePath.isEmpty()) {
				// With no stored model, isApkVerified has already rejected the file, so the -1
				// value is never reached here.
				int flag = updateModel == null ? -1 : updateModel.flag;
				if (flag == 1) {
					updateInProgress = true;
					showInstallPrompt();
				} else if (flag == 2) {
					updateInProgress = true;
					showInstallDialog();
				} else if (flag == 3) {
					updateInProgress = true;
					showInstallDialog();
				} else if (flag == 4) {
					updateInProgress = true;
					showInstallDialog();
				}
			}
		}catch(Exception e){
			
		}
	}
    
    /**
     * Created on the first message 0 and reused afterwards.
     */
    InstallApkDialog progressDialog;
	/**
	 * Bound to the main looper so its dialogs are shown on the UI thread. Message 0 shows the
	 * install dialog, 2 dismisses it and 1 does nothing.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
            	case 0:
            		 if(progressDialog == null&& context != null)
                	 {
                		 progressDialog = new InstallApkDialog(context);
                	 }
            		 
            		 progressDialog.show();
            		 break;
            	case 1:
            		 break;
            	case 2:
            		 // Case 2 falls through into default, which only breaks.
            		 if(progressDialog != null)
            		 progressDialog.dismiss();
            	default:
                    break;
            }
        }
    };
}
