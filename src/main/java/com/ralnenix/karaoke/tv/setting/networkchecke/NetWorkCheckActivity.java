/*
 * Builds a network diagnostics screen with two independent checks: a host diagnosis and an HTTP
 * download test. For the host diagnosis, the screen fills many labels from device and network
 * info, and ping and traceroute output arrive later through the NetworkDiagnoser presenter's
 * listener. The HTTP test runs on a background task. initViews looks up every view and wires both
 * buttons, and bindViews creates the presenter and registers the listener that writes into the
 * ping and traceroute labels. The download task builds its summary in the httpResult field on the
 * worker side, and the completion step copies that text into the response label.
 */
package com.ralnenix.karaoke.tv.setting.networkchecke;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.api.AppInfo;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.util.DeviceInfo;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.file.hash.FileHasher;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetWorkCheckActivity extends KaraokeBaseActivity<NetworkDiagnoser> {

    /**
     * Starts this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void launch(Activity context) {
        Intent intent =new Intent(context, NetWorkCheckActivity.class);
        context.startActivity(intent);
    }

    /**
     * Host to diagnose; when left empty, the check button falls back to a built-in default domain.
     */
    private EditText domainEdit;

    /**
     * Container for the diagnostic labels; showDiagnostics makes it visible each time a diagnosis
     * starts.
     */
    private LinearLayout rightLayout;

    private TextView appVersionView;//应用版本
    private TextView systemVersionView;//系统版本
    private TextView deviceIdView;//设备ID
    private TextView networkOperatorView;//运营商
    private TextView isoCountryCodeView;//ISO国家码
    private TextView mobileCountryCodeView;//国家码
    private TextView mobileNetworkCodeView;//网络码
    private TextView checkDomainView;//诊断域名
    private TextView hasNetworkView;//是否连网
    private TextView networkTypeView;//当前网络类型
    private TextView networkIpView;//当前本机IP
    private TextView networkGatewayView;//本地网关
    private TextView localDnsView;//LocalDns
    private TextView remoteDomainView;//远程域名
    private TextView dnsResultView;//DNS解析结果
    private TextView connectStatus;//连接过程状态
    private TextView connectResult;//ping 结果
    private TextView tracerouteResult;//tracerouteResult 结果

    /**
     * Clears the previous ping and traceroute output, starts an asynchronous diagnosis, then fills
     * the labels. The order matters: startDiagnosis calls loadNetworkInfo synchronously, so
     * localIp, gateway and localDns are already refreshed when they are read below. Ping and
     * traceroute text arrive later through the listener registered in bindViews.
     */
    private void showDiagnostics(String domain) {
        // Cleared first so output from an earlier domain does not stay on screen while the new run
        // is pending.
        connectResult.setText("");
        tracerouteResult.setText("");
        // Requires bindViews to have created the presenter; the diagnosis thread starts here,
        // before any label is updated.
        presenter.startDiagnosis(this, domain);
        rightLayout.setVisibility(View.VISIBLE);
        appVersionView.setText("应用版本：" + AppInfo.versionName);
        systemVersionView.setText("系统版本：" + Build.VERSION.RELEASE);
        deviceIdView.setText("机器ID:" + DeviceInfo.getDeviceId2(this));
        // getOperatorName runs before the next three lines because it is the call that sets
        // networkCountryIso and the mobile codes they read; the mobile codes keep the first values
        // parsed.
        networkOperatorView.setText("运营商：" + presenter.getOperatorName(this));
        isoCountryCodeView.setText("ISOCountryCode：" + presenter.networkCountryIso);
        mobileCountryCodeView.setText("MobileCountryCode：" + presenter.mobileCountryCode);
        mobileNetworkCodeView.setText("MobilNenetworkCode：" + presenter.mobileNetworkCode);
        checkDomainView.setText("诊断域名：" + domain + "...");
        // Connectivity is checked at click time, independently of the presenter's collected
        // values.
        hasNetworkView.setText("当前是否联网：" + (ClientParams.isNetworkAvailable(this) ? "有" : "无"));
        networkTypeView.setText("当前网络类型：");
        networkIpView.setText("当前本机IP：" + presenter.localIp);
        networkGatewayView.setText("本地网关：" + presenter.gateway);
        localDnsView.setText("本地DNS:" + presenter.localDns);
        remoteDomainView.setText("远端域名：" + domain);
        dnsResultView.setText("DNS解析结果：");
        connectStatus.setText("connect to host " + domain + "...");
    }

    @Override
    protected void createView() {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_network_check);

        domainEdit = (EditText) findViewById(R.id.edit_tv);
        domainEdit.setTextColor(getResources().getColor(R.color.them_color));
        // On this one TV box platform, gaining focus explicitly asks for the soft keyboard;
        // SHOW_IMPLICIT leaves the system free to decline. Other platforms keep the default focus
        // behaviour.
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hampoo_box) {
            domainEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        InputMethodManager inputMethodManager = (InputMethodManager) NetWorkCheckActivity.this.getSystemService(NetWorkCheckActivity.this.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);

                    }
                }
            });
        }

        Button checkButton = (Button) findViewById(R.id.check_button);
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not trimmed here, unlike the HTTP field, so only a truly empty field
                // switches to the default host.
                String domain = domainEdit.getText().toString();
                if (TextUtils.isEmpty(domain)) {
                    domain = "diagnose.karaoke.example";
                }
                showDiagnostics(domain);
            }
        });

        rightLayout = (LinearLayout) findViewById(R.id.right_layout);

        appVersionView = (TextView) findViewById(R.id.app_version);
        systemVersionView = (TextView) findViewById(R.id.system_version);
        deviceIdView = (TextView) findViewById(R.id.device_id);
        networkOperatorView = (TextView) findViewById(R.id.network_operator);
        isoCountryCodeView = (TextView) findViewById(R.id.iso_country_code);
        mobileCountryCodeView = (TextView) findViewById(R.id.mobile_country_code);
        mobileNetworkCodeView = (TextView) findViewById(R.id.mobile_network_code);
        checkDomainView = (TextView) findViewById(R.id.check_domain_name);
        hasNetworkView = (TextView) findViewById(R.id.has_network);
        networkTypeView = (TextView) findViewById(R.id.network_type);
        networkIpView = (TextView) findViewById(R.id.network_ip);
        networkGatewayView = (TextView) findViewById(R.id.network_gateway);
        localDnsView = (TextView) findViewById(R.id.localnds);
        remoteDomainView = (TextView) findViewById(R.id.remote_network_domain);
        dnsResultView = (TextView) findViewById(R.id.dns_result);
        connectStatus = (TextView) findViewById(R.id.connect_status);
        connectResult = (TextView) findViewById(R.id.connect_result);
        tracerouteResult = (TextView) findViewById(R.id.traceroute_id);

        httpEditText = (EditText) findViewById(R.id.et_http);
        httpEditText.setTextColor(getResources().getColor(R.color.them_color));
        // Same focus handling as the domain field, limited to the same platform.
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hampoo_box) {
            httpEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        InputMethodManager inputMethodManager = (InputMethodManager) NetWorkCheckActivity.this.getSystemService(NetWorkCheckActivity.this.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);

                    }
                }
            });
        }
        okHttpButton = (Button) findViewById(R.id.ok_http);
        httpResponseView = (TextView) findViewById(R.id.http_response);
        okHttpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed both for this emptiness check and for the request, so a
                // blank or spaces-only entry only shows a toast.
                if (TextUtils.isEmpty(httpEditText.getText().toString().trim())) {
                    ToastHelper.showAppMessage(NetWorkCheckActivity.this, "请输入网址");
                    return;
                }
                // The old response is cleared at once so the label stays empty until the new task
                // finishes.
                httpResponseView.setText("");
                // Any earlier task is cancelled before the reference is replaced, so only the
                // newest download stays tracked.
                if (checkTask != null) {
                    checkTask.cancel(true);
                }
                checkTask = new HttpCheckTask();
                checkTask.execute(httpEditText.getText().toString().trim());
            }
        });
    }

    @Override
    protected void bindViews() {
        // The presenter is created here, so showDiagnostics depends on bindViews having run before
        // the check button is pressed.
        presenter = new NetworkDiagnoser();
        // The presenter's Handler is created without an explicit Looper, so callbacks run on the
        // thread that built the presenter; the setText calls rely on that being the UI thread.
        presenter.setListener(new PingResultListener() {
            @Override
            public void onPingResult(String result) {
                connectResult.setText(result);
            }

            @Override
            public void onTracerouteResult(String result) {
                tracerouteResult.setText(result);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    private EditText httpEditText;
    private Button okHttpButton;
    private TextView httpResponseView;
    /**
     * Most recent download task, kept so that the next click can cancel it.
     */
    HttpCheckTask checkTask;
    /**
     * Summary text written by the background download and read by showResult when the task
     * completes.
     */
    String httpResult = "";

    /**
     * Each execute call downloads the URL passed as the first parameter. No progress is published,
     * and the Boolean result says whether the body was read through to its end.
     */
    class HttpCheckTask extends AsyncTaskCompat<String, Boolean, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            return download(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            showResult(result);
        }

        /**
         * Downloads the URL into http.cache under the app files directory and measures the time
         * from before connecting to after cleanup. On success, httpResult holds the file's
         * lower-case MD5, the elapsed milliseconds and the byte count divided by 1024; otherwise
         * it holds a failure label, the time and the exception message. Any exception leaves
         * isSuccess false.
         */
        protected Boolean download(String... params) {
            boolean isSuccess = false;
            long length = 0;
            long start_time = System.currentTimeMillis();
            String file = getApplicationContext().getFilesDir().getAbsolutePath()+"/http.cache";
            String error = "";
            try {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    URL url = new URL(params[0]);
                    connection = (HttpURLConnection) url.openConnection();
                    // The connect and read phases each give up after 30 seconds, so a stalled
                    // server ends as a failure instead of hanging the task.
                    connection.setConnectTimeout(30000);
                    connection.setReadTimeout(30000);
                    connection.connect();
                    inputStream = connection.getInputStream();

                    connection.getContentLength();
                    // The old cache file is deleted first because the stream below opens in append
                    // mode; otherwise each run would add onto the previous body and change the
                    // hash and size.
                    File fileCache = new File(file);
                    if(fileCache.exists()) {
                        fileCache.delete();
                    }
                    fileOutputStream = new FileOutputStream(fileCache, true);
                    byte[] buffer = new byte[1024];
                    int resultLen = 0;
                    // Reads in 1 KB chunks and adds each chunk's length, so length ends equal to
                    // the bytes written to the file.
                    while ((resultLen = inputStream.read(buffer, 0, buffer.length)) != -1) {
                        length += resultLen;
                        fileOutputStream.write(buffer, 0, resultLen);
                    }
                    // Reaching this check means the read loop hit end of stream; a read or write
                    // exception jumps to the catch and skips it.
                    if (resultLen == -1) {
                        isSuccess = true;
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();

                    inputStream.close();


                    error="";
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.getMessage();
                    com.ralnenix.logging.Logger.format("down----failed==" + e.getMessage());
                } finally {
                    // The streams are closed again and the connection is disconnected whatever the
                    // outcome. Each close has its own try so one failure does not skip the rest,
                    // and closing an already closed stream has no effect.
                    try {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception ignored) {
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }

                // The elapsed time covers connection setup, the whole transfer and the cleanup in
                // the finally block.
                long time = System.currentTimeMillis() - start_time;
                if (isSuccess) {

                    File downloadedFile=new File(file);
                    if(downloadedFile.exists()) {
                        FileHasher.getFileMd5(downloadedFile.getAbsolutePath()).toLowerCase();
                    }
                    // The size is a float division, for example 1536 bytes gives size:1.5 and 2048
                    // bytes gives size:2.0.
                    httpResult = "md5:"+FileHasher.getFileMd5(downloadedFile.getAbsolutePath()).toLowerCase()+"\ntime:"+time+"\nsize:"+(length/1024.0f)+"byte";
                } else {
                    httpResult = "网络失败\ntime:" + time+"\n"+error;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }

        /**
         * Logs the outcome and shows whatever httpResult holds, for success and failure alike.
         */
        protected void showResult(Boolean result) {
            Logger.errorFormatted("chk--onPostExecute--", result);
            httpResponseView.setText(httpResult);
        }


    }

}
