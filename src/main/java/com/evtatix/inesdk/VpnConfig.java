package com.evtatix.inesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnConfig implements Parcelable {
	public boolean autoStart = false;
	public boolean bypassLan = false;
	public boolean fullTunnel = false;
	public boolean ipv6Enabled = false;
	public boolean verbose = false;
	
	public boolean reconnect = true;
	public int timeout = 600;

	public String title = "Untitled";

	public String account = "";

	public String password = "";

	public String serverAddress = "";
	
	public String domain = "";

	public String proxyUrl = "";

	public String dnsServer = "8.8.8.8";
	
	public String routeRange = "0.0.0.0/0";

	public int port = 10000;

	public int mtu = 4090;

	public int retryCount = 0;

	public static final Parcelable.Creator<VpnConfig> CREATOR = new VpnStateCreator();

	public VpnConfig(boolean reconnect, int timeout, 
	boolean autoStart, boolean bypassLan, boolean fullTunnel, boolean ipv6Enabled, boolean verbose,
			String title, String account, String password, String proxyUrl, int port, int mtu,
			int retryCount, String serverAddress, String domain, String dnsServer, String routeRange) {
		this.autoStart = autoStart;
		this.bypassLan = bypassLan;
		this.fullTunnel = fullTunnel;
		this.ipv6Enabled = ipv6Enabled;
		this.verbose = verbose;
		this.timeout = timeout;
		this.reconnect = reconnect;
		this.title = title;
		this.account = account;
		this.password = password;
		this.proxyUrl = proxyUrl;
		this.port = port;
		this.mtu = mtu;
		this.retryCount = retryCount;
		this.serverAddress = serverAddress;
		this.domain = domain;
		this.dnsServer = dnsServer;
		this.routeRange = routeRange;
	}

	VpnConfig(Parcel parcel) {
		readFromParcel(parcel);
	}

	/** Called to do the actual deserialisation work */
	public void readFromParcel(Parcel _ar) {
		autoStart = _ar.readInt() == 1;
		bypassLan = _ar.readInt() == 1;
		fullTunnel = _ar.readInt() == 1;
		ipv6Enabled = _ar.readInt() == 1;
		verbose = _ar.readInt() == 1;
		reconnect = _ar.readInt() == 1;
		timeout = _ar.readInt();
		title = _ar.readString();
		account = _ar.readString();
		password = _ar.readString();
		proxyUrl = _ar.readString();
		port = _ar.readInt();
		mtu = _ar.readInt();
		retryCount = _ar.readInt();
		serverAddress = _ar.readString();
		domain =_ar.readString();
		dnsServer = _ar.readString();
		routeRange = _ar.readString();
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** Write the object's data to the passed-in Parcel */
	@Override
	public void writeToParcel(Parcel _ar, int i) {
		_ar.writeInt(autoStart ? 1 : 0);
		_ar.writeInt(bypassLan ? 1 : 0);
		_ar.writeInt(fullTunnel ? 1 : 0);
		_ar.writeInt(ipv6Enabled ? 1 : 0);
		_ar.writeInt(verbose ? 1 : 0);
		_ar.writeInt(reconnect ? 1 : 0);
		_ar.writeInt(timeout);
		_ar.writeString(title);
		_ar.writeString(account);
		_ar.writeString(password);
		_ar.writeString(proxyUrl);
		_ar.writeInt(port);
		_ar.writeInt(mtu);
		_ar.writeInt(retryCount);
		_ar.writeString(serverAddress);
		_ar.writeString(domain);
		_ar.writeString(dnsServer);
		_ar.writeString(routeRange);
	}
}
