/*
 * Collects local network details and runs a ping followed by a traceroute for one host on a
 * background thread, reporting each output through a PingResultListener. startDiagnosis first
 * refreshes the DNS, IP and gateway fields synchronously, then stops any earlier thread and tags
 * the new run with an incremented runId. The worker posts two messages, what 1 for ping and then
 * what 2 for traceroute, to a Handler that drops any message whose run id no longer matches. This
 * way only the latest run reaches the listener, and destroy silences pending output. Before
 * running, the traceroute executable is copied from assets into the app files directory if absent
 * and made executable.
 */
package com.ralnenix.karaoke.tv.setting.networkchecke;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talbezo.karaoke.app.presenter.BasePresenter;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class NetworkDiagnoser extends BasePresenter {

    /**
     * Set at the start of each diagnosis and read by the worker thread and prepareBinary to build
     * the traceroute path.
     */
    private String filesDirPath;
    private PingResultListener listener;
    private Thread pingThread;
    /**
     * Generation counter: each new run and each destroy increments it, and messages carrying an
     * older value are ignored.
     */
    private int runId;
    /**
     * These public fields are filled by loadNetworkInfo and getOperatorName and read directly by
     * the screen; localDns, localIp and gateway can be null when the value could not be found.
     */
    public String localDns;
    public String localIp;
    public String gateway;
    public String simCountryIso;
    public String networkCountryIso;
    public String mobileCountryCode;
    public String mobileNetworkCode;

    /**
     * Bound to the Looper of the thread that constructs the presenter. Messages carry the run id
     * in arg1 and the callback choice in what, and other what codes are ignored.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.arg1 != runId) {
                return false;
            }
            switch (msg.what) {
                case 1:
                    if (listener != null) {
                        listener.onPingResult((String) msg.obj);
                    }
                    break;
                case 2:
                    if (listener != null) {
                        listener.onTracerouteResult((String) msg.obj);
                    }
                    break;
            }
            return false;
        }
    });

    @Override
    public void create() {

    }

    /**
     * 开始网络请求 通过ping host命令来诊断网络状况。
     *
     * @param context 获取程序运行的上下文
     * @param domain  要诊断的域名
     */
    public void startDiagnosis(final Context context, final String domain) {
        // Stored in a field so the worker and prepareBinary can build file paths without holding
        // the context for that.
        filesDirPath = context.getApplicationContext().getFilesDir().getAbsolutePath();
        loadNetworkInfo(context);
        // Interrupting does not halt a command already running in the old thread, which is why
        // every message also carries its run id.
        stopPing();
        // Captured before the thread starts, so this run's messages keep their tag even after
        // runId moves on.
        final int id = ++runId;
        // Four echo requests with a 64-byte payload sent one second apart; runCommand blocks the
        // worker until ping exits.
        final String pingCommand = "ping -c 4 -s 64 -i 1 " + domain;
        pingThread = new Thread() {
            @Override
            public void run() {

                String pingResult = runCommand(pingCommand);
                Message message = handler.obtainMessage();
                message.obj = pingResult;
                message.arg1 = id;
                message.what = 1;
                message.sendToTarget();

                // Traceroute targets the resolved address; when resolution fails, resolveHost
                // returns an empty string and the command gets no target.
                String tracerouteCommand = filesDirPath + "/traceroute " + resolveHost(domain);
                // Runs after the command string is built but before it executes, so the executable
                // exists and is executable when it is invoked.
                prepareBinary(context.getApplicationContext(), "traceroute");
                // A leading newline and a completion marker frame the output, so the screen shows
                // the traceroute as a finished block.
                String tracerouteResult = "\n" + runCommand(tracerouteCommand) + "\n诊断完成";
                Message tracerouteMessage = handler.obtainMessage();
                tracerouteMessage.obj = tracerouteResult;
                tracerouteMessage.arg1 = id;
                tracerouteMessage.what = 2;
                tracerouteMessage.sendToTarget();
            }
        };
        pingThread.start();
    }

    public void setListener(PingResultListener listener) {
        this.listener = listener;
    }

    /**
     * 运行命令行
     *
     * @param command 通过Runtime执行相应的命令
     * @return 命令执行返回的结果
     */
    private String runCommand(String command) {
        Process process = null;
        DataOutputStream os = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder s = new StringBuilder();
        try {
            process = Runtime.getRuntime().exec(command);
            successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = successResult.readLine()) != null) {
                s.append(line).append("\n");
            }
            while ((line = errorResult.readLine()) != null) {
                s.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                if (os != null)
                    os.close();
                if (successResult != null)
                    successResult.close();
                if (errorResult != null)
                    errorResult.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (process != null) {
                process.destroy();
            }
        }
        return s.toString();
    }

    /**
     * 文件不存在时从assets拷贝到应用目录，并设置执行权限
     */
    private void prepareBinary(Context context, String filename) {
        try {
            context.openFileInput(filename).close();
        } catch (FileNotFoundException e) {
            try {
                copyAsset(context, filename, filename);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        runCommand("chmod 700 " + filesDirPath + "/" + filename);
    }

    /**
     * @param filename 文件名
     * @description 从assset文件夹中复制特定文件到应用的文件目录下。
     */
    private void copyAsset(Context context, String filename, String targetName) throws IOException {
        InputStream in = context.getAssets().open(filename);
        byte[] buffer = new byte[in.available()];
        in.read(buffer);
        in.close();
        FileOutputStream fos = context.openFileOutput(targetName, Context.MODE_PRIVATE);
        fos.write(buffer);
        fos.close();
    }

    /**
     * 解析成IP
     *
     * @param domain 域名
     * @return 解析的IP
     */
    private String resolveHost(String domain) {
        String result = "";
        try {
            InetAddress address = InetAddress.getByName(domain);
            result = address.getHostAddress();
        } catch (Exception unKnownHostException) {
            unKnownHostException.printStackTrace();
        }
        return result;
    }

    // 将小端序的int转换为点分十进制IP
    private static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF)
                + "." + (i >> 24 & 0xFF);
    }

    /**
     * @return 得到本地IP地址
     * @description 以太网通过NetworkInterface获取，WIFI通过WifiManager对象获取
     */
    public static String getLocalIp(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo currentNetwork = cm.getActiveNetworkInfo();
        if (null != currentNetwork && currentNetwork.isConnected()) {
            if (currentNetwork.getType() == ConnectivityManager.TYPE_ETHERNET) { // 连接的是以太网
                try {
                    for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddress = intf.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddress.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (java.net.SocketException e) {
                    e.printStackTrace();
                }
            } else if (currentNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int i = wifiInfo.getIpAddress();
                return intToIp(i);
            }
        }
        return null;
    }

    // 取本机IP同网段的 .1 地址作为网关
    public static String getGateway(String localIp) {
        String ip = null;
        try {
            if (!TextUtils.isEmpty(localIp)) {
                ip = localIp.substring(0, localIp.lastIndexOf(".") + 1) + "1";
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        return ip;
    }

    /**
     * 停止网络请求
     */
    private void stopPing() {
        if (pingThread != null && pingThread.isAlive()) {
            pingThread.interrupt();
            pingThread = null;
        }
    }

    /**
     * Refreshes localDns, localIp and gateway in that order on the calling thread; the gateway is
     * derived from the IP just read, so it is null whenever no IP is found.
     */
    public void loadNetworkInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.getDhcpInfo();
        localDns = getDnsServer();
        localIp = getLocalIp(context);
        gateway = getGateway(localIp);
    }

    /**
     * Returns the first output line of getprop net.dns1, or null when the command cannot be
     * started or prints nothing.
     */
    private String getDnsServer() {
        String dns = null;
        java.lang.Process process = null;
        BufferedReader bReader = null;
        try {
            process = Runtime.getRuntime().exec("getprop net.dns1");
            bReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            dns = bReader.readLine();
        } catch (IOException e) {
            // Nothing to do.
        } finally {
            try {
                if (bReader != null)
                    bReader.close();
            } catch (IOException ignore) {

            }
            if (process != null)
                process.destroy();
        }
        return dns;
    }

    /**
     * 获取运营商name
     */
    public String getOperatorName(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telManager.getSimOperator();
        simCountryIso = telManager.getSimCountryIso();
        networkCountryIso = telManager.getNetworkCountryIso();
        if (TextUtils.isEmpty(mobileCountryCode)) {
            String networkOperator = telManager.getNetworkOperator();
            if (!TextUtils.isEmpty(networkOperator)) {
                // The first three characters become the country code and the next two the network
                // code, so 12345 gives 123 and 45. With fewer than five characters, the network
                // code keeps its previous value.
                mobileCountryCode = networkOperator.substring(0, 3);
                if (networkOperator.length() >= 5) {
                    mobileNetworkCode = networkOperator.substring(3, 5);
                }
            }
        }

        // Only a few fixed SIM operator codes map to carrier names; a null or any other code
        // returns the unknown-operator label.
        if (operator != null) {
            if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
                return "中国移动";
            } else if (operator.equals("46001")) {
                return "中国联通";
            } else if (operator.equals("46003")) {
                return "中国电信";
            }

        }
        return "未知运营商";
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Removes pending result messages and ignores later ones so the listener is not called after destroy.
        runId++;
        handler.removeCallbacksAndMessages(null);
    }
}
