/*
 * Runs a loopback UDP server that reports which app uid owns a given TCP connection. For each
 * query it takes a local and a remote address and port, asks
 * ConnectivityManager.getConnectionOwnerUid for the owner, and sends the answer back to the
 * querying socket. The constructor probes for that method by reflection; if it is missing,
 * requests keyed 0x65 get a short not-supported reply instead. run binds the socket and loops
 * receiving, parsing and answering. stopServer ends the loop by clearing running and closing the
 * socket.
 */
package com.evtatix.inesdk;

import android.content.Context;
import android.net.ConnectivityManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Answers UDP queries for the owner uid of a TCP connection.
 */
public class OwnerUidServer extends Thread {

	DatagramSocket socket = null;
	boolean running = true;

	Context context = null;
	ConnectivityManager connectivityManager = null;

	public OwnerUidServer(Context context) {
		super();
		this.context = context;
		this.connectivityManager = (ConnectivityManager) this.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		Class instance = ConnectivityManager.class;
		Method method = null;
		try {
			Class[] paramTypes = new Class[] { int.class,
					InetSocketAddress.class, InetSocketAddress.class };
			method = instance.getMethod("getConnectionOwnerUid", paramTypes);
		} catch (NoSuchMethodException e) {

		} catch (SecurityException e) {

		}

		// A null manager is the flag that makes handleRequest send the not-supported reply.
		if (method == null) {
			this.connectivityManager = null;
		}
	}

	/**
	 * For example, 0x12345678 is written as the bytes 78 56 34 12.
	 */
	private void writeIntLE(ByteArrayOutputStream out, int value) {
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
		out.write((value >> 16) & 0xff);
		out.write((value >> 24) & 0xff);
	}

	private byte[] handleRequest(ByteArrayInputStream in) throws IOException {
		// The reply is just 66 00 00 00, and the rest of the request is never read.
		if (this.connectivityManager == null) {
			// not support
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			this.writeIntLE(out, 0x66);
			out.close();
			return out.toByteArray();
		}

		// After the key come the local length, local bytes, local port, remote length, remote
		// bytes and remote port, all as little-endian ints. A length of zero or less, or one
		// longer than the bytes that remain, drops the request with no reply.
		int iLocalStrLen = readIntLE(in);
		if (iLocalStrLen <= 0 || iLocalStrLen > in.available()) {
			return null;
		}
		byte[] locaStr = new byte[iLocalStrLen];
		in.read(locaStr);
		int iLocalPort = readIntLE(in);
		int iRemoteStrLen = readIntLE(in);
		if (iRemoteStrLen <= 0 || iRemoteStrLen > in.available()) {
			return null;
		}
		byte[] remoteStr = new byte[iRemoteStrLen];
		in.read(remoteStr);
		int iRemotePort = readIntLE(in);

		String localAddr = new String(locaStr, 0, iLocalStrLen - 1);
		String remoteAddr = new String(remoteStr, 0, iRemoteStrLen - 1);
		InetSocketAddress localSocketAddr = new InetSocketAddress(localAddr,
				iLocalPort);
		InetSocketAddress remoteSocketAddr = new InetSocketAddress(remoteAddr,
				iRemotePort);
		// 6 is the TCP protocol number
		int owner_uid = this.connectivityManager.getConnectionOwnerUid(
				6, localSocketAddr, remoteSocketAddr);
		// A uid of zero or less gets no reply at all, so the client sees only silence.
		if (owner_uid <= 0) {
			return null;
		}

		// The reply echoes key 0x65, the local length, the raw local bytes including the excluded
		// byte, and the local port, then adds the uid.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		this.writeIntLE(out, 0x65);
		this.writeIntLE(out, iLocalStrLen);
		out.write(locaStr, 0, iLocalStrLen);
		this.writeIntLE(out, iLocalPort);
		this.writeIntLE(out, owner_uid);
		out.close();
		return out.toByteArray();
	}

	private byte[] parseRequest(byte[] bytes, int len) {
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(bytes);

			// Only key 0x65 is handled; any other key, or any exception while parsing, produces no
			// reply.
			int iKey = readIntLE(in);
			byte[] out = null;

			if (iKey == 0x65) {
				out = handleRequest(in);
			}

			in.close();

			return out;
		} catch (Exception e1) {

		}

		return null;
	}

	private int readIntLE(ByteArrayInputStream in) {
		int b0 = in.read();
		int b1 = in.read();
		int b2 = in.read();
		int b3 = in.read();

		return b0 | (b1 << 8) | (b2 << 16) | (b3 << 24);
	}

	public void closeSocket() {
		if (this.socket != null) {
			try {
				this.socket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.socket = null;
		}
	}

	public void stopServer() {
		// Closing the socket makes a blocked receive throw. The loop swallows that exception, then
		// sees running is false and exits.
		this.running = false;
		this.closeSocket();
	}

	@Override
	public void run() {
		super.run();

		int lPort = 50321;

		try {
			// Only processes on this device can reach a loopback socket. If the bind fails, the
			// thread ends without serving.
			this.socket = new DatagramSocket(lPort, InetAddress.getLoopbackAddress());
		} catch (Exception e1) {
			return;
		}

		byte[] bytes = new byte[512];

		while (this.running) {
			DatagramPacket pkg = new DatagramPacket(bytes, bytes.length);
			try {
				this.socket.receive(pkg);

				byte[] out = this.parseRequest(pkg.getData(), pkg.getLength());
				if (out != null) {
					pkg = new DatagramPacket(out, out.length, pkg.getAddress(),
							pkg.getPort());

					this.socket.send(pkg);
				}

			} catch (Exception e) {

			}
		}
	}

}
