/*
 * Builds the request for LoginBusinessImpl.deviceLogin. The caller supplies only the serial number
 * and play time. The constructor fills username and usertoken with new random UUIDs, so they
 * differ on each construction, and fills ip with the machine's local IPv4 address.
 */
package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceLoginParamas extends TLBaseParamas {
	String username;
	String usertoken;
	String serialnum;
	String playtime;
	String ip;
	/**
	 * Fixed defaults that no constructor changes.
	 */
	int type = 100;
	String using_device = "mic";

	public String getLocalHostIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces();
            // 遍历所有的网络接口
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();// 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                // 遍历每一个接口绑定的所有ip
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress() && ip instanceof Inet4Address) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ipaddress;
    }

	public DeviceLoginParamas(String serialnum, String playtime) {
		super();
		this.serialnum = serialnum;
		this.playtime = playtime;
		this.username = UUID.randomUUID().toString();
		this.usertoken = UUID.randomUUID().toString();
		this.ip = getLocalHostIp();
	}
}
