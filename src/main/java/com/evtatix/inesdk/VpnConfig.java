/*
 * Holds the settings for one VPN connection and carries them across Binder as a Parcelable, as
 * IneService.start2 does. readFromParcel and writeToParcel must handle the same fields in the same
 * order with the same types, because the parcel holds only values and no field names. Booleans
 * travel as the ints 1 or 0, and strings are read back in the order they were written.
 */
package com.evtatix.inesdk;

import android.os.Parcel;
import android.os.Parcelable;

public class VpnConfig implements Parcelable {
	public boolean autoStart = false;
	public boolean bypassLan = false;
	public boolean fullTunnel = false;
	public boolean dnsOverTcp = false;
	public boolean udpOverTcp = false;
	
	public boolean smartRoute = true;
	public int smartTime = 600;

	public String title = "Untitled";

	public String serverIp = "";

	public String password = "";

	public String userName = "";
	
	public String userId = "";

	public String encryptType = "";

	public String dnsServer = "8.8.8.8";
	
	public String routeRange = "0.0.0.0/0";

	public int port = 10000;

	public int localPort = 4090;

	public int retryCount = 0;

	/**
	 * IneService.Stub uses this to rebuild a config from an incoming parcel once the presence
	 * marker is non-zero.
	 */
	public static final Parcelable.Creator<VpnConfig> CREATOR = new VpnStateCreator();

	/**
	 * The argument order differs from the field order: smartRoute and smartTime come first, and
	 * userName, userId, dnsServer and routeRange follow retryCount.
	 */
	public VpnConfig(boolean smartRoute, int smartTime, 
	boolean autoStart, boolean bypassLan, boolean fullTunnel, boolean dnsOverTcp, boolean udpOverTcp,
			String title, String serverIp, String password, String encryptType, int port, int localPort,
			int retryCount, String userName, String userId, String dnsServer, String routeRange) {
		this.autoStart = autoStart;
		this.bypassLan = bypassLan;
		this.fullTunnel = fullTunnel;
		this.dnsOverTcp = dnsOverTcp;
		this.udpOverTcp = udpOverTcp;
		this.smartTime = smartTime;
		this.smartRoute = smartRoute;
		this.title = title;
		this.serverIp = serverIp;
		this.password = password;
		this.encryptType = encryptType;
		this.port = port;
		this.localPort = localPort;
		this.retryCount = retryCount;
		this.userName = userName;
		this.userId = userId;
		this.dnsServer = dnsServer;
		this.routeRange = routeRange;
	}

	/**
	 * Every field is replaced from the parcel, so the field initializers have no lasting effect
	 * here.
	 */
	VpnConfig(Parcel parcel) {
		readFromParcel(parcel);
	}

	/** Called to do the actual deserialisation work */
	public void readFromParcel(Parcel _ar) {
		// Any int other than 1 reads as false.
		autoStart = _ar.readInt() == 1;
		bypassLan = _ar.readInt() == 1;
		fullTunnel = _ar.readInt() == 1;
		dnsOverTcp = _ar.readInt() == 1;
		udpOverTcp = _ar.readInt() == 1;
		smartRoute = _ar.readInt() == 1;
		// The wire format is defined by this sequence, not by declaration order. A field added
		// here must be added at the same position in writeToParcel.
		smartTime = _ar.readInt();
		title = _ar.readString();
		serverIp = _ar.readString();
		password = _ar.readString();
		encryptType = _ar.readString();
		port = _ar.readInt();
		localPort = _ar.readInt();
		retryCount = _ar.readInt();
		userName = _ar.readString();
		userId =_ar.readString();
		dnsServer = _ar.readString();
		routeRange = _ar.readString();
		
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	/** Write the object's data to the passed-in Parcel */
	@Override
	public void writeToParcel(Parcel _ar, int i) {
		// Must mirror readFromParcel one for one; a single skipped or reordered write shifts every
		// later value on the reading side.
		_ar.writeInt(autoStart ? 1 : 0);
		_ar.writeInt(bypassLan ? 1 : 0);
		_ar.writeInt(fullTunnel ? 1 : 0);
		_ar.writeInt(dnsOverTcp ? 1 : 0);
		_ar.writeInt(udpOverTcp ? 1 : 0);
		_ar.writeInt(smartRoute ? 1 : 0);
		_ar.writeInt(smartTime);
		_ar.writeString(title);
		_ar.writeString(serverIp);
		_ar.writeString(password);
		_ar.writeString(encryptType);
		_ar.writeInt(port);
		_ar.writeInt(localPort);
		_ar.writeInt(retryCount);
		_ar.writeString(userName);
		_ar.writeString(userId);
		_ar.writeString(dnsServer);
		_ar.writeString(routeRange);
	}
}
