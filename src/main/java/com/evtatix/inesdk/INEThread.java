/*
 * Serves a filesystem Unix-domain socket at workDir + "protect_path". For each connection it
 * receives a file descriptor and passes it to VpnService.protect. run binds the socket and then
 * accepts in a loop, handing each client to TaskExecutor as a ProtectSocketTask. If accept fails
 * while still running, it closes both sockets and binds again. stopThread clears isRunning before
 * closing the sockets, so the accept failure that follows ends the loop instead of rebinding.
 */
package com.evtatix.inesdk;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;

import com.evtatix.inesdk.support.Logger;
import com.evtatix.inesdk.support.TaskExecutor;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class INEThread extends Thread {

	public String tag = INEThread.class.getSimpleName();

	private VpnService vpnService = null;

	private LocalServerSocket serverSocket = null;

	private LocalSocket localSocket = null;

	/**
	 * Volatile because stopThread writes it from another thread while run reads it.
	 */
	private volatile boolean isRunning = true;

	private String PATH = null;

	public INEThread(VpnService vpnService, String workDir) {
		this.vpnService = vpnService;
		this.PATH = workDir + "protect_path";
	}

	/**
	 * Binds a raw LocalSocket to the path, then wraps its descriptor in a LocalServerSocket. On
	 * failure serverSocket is null, which ends or skips run's accept loop.
	 */
	private void createLocalSocket() {
		try {
			// 删除上次运行留下的 socket 文件，否则绑定失败
			new File(PATH).delete();
			// 创建一个未绑定的 socket
			localSocket = new LocalSocket();
			// 把 socket 绑定到 PATH 这个文件对应的 inode
			localSocket.bind(new LocalSocketAddress(PATH, LocalSocketAddress.Namespace.FILESYSTEM));
			// 根据刚才绑定的 socket 创建一个 LocalServerSocket
			serverSocket = new LocalServerSocket(localSocket.getFileDescriptor());
			Logger.error(tag, "    createLocalSocket()  ");
		} catch (Exception e) {
			Logger.error(tag, "unable to bind " + e);
			serverSocket = null;
			return;
		}
	}

	/**
	 * Also clears vpnService, so tasks still in flight skip protect and reply 1.
	 */
	public void closeServerSocket() {
		Logger.error(tag, "closeServerSocket()====1===");
		if (serverSocket != null) {
			try {
				serverSocket.close();
				Logger.error(tag, "closeServerSocket()====2===");
			} catch (Exception e) {
				Logger.error(tag, "closeServerSocket()===2e====" + e.toString());
				e.printStackTrace();
			}
			serverSocket = null;
		}

		if (localSocket != null) {
			try {
				localSocket.close();
				Logger.error(tag, "closeServerSocket()====4===");
			} catch (IOException e) {
				Logger.error(tag, "closeServerSocket()====4e===" + e.toString());
				e.printStackTrace();
			}
		}

		vpnService = null;
		Logger.error(tag, "closeServerSocket()====5===");
	}

	@Override
	public void run() {
		super.run();

		Logger.error(tag, "INEThread====1===" + PATH);

		Logger.error(tag, "INEThread==================2==========================================");
		// If binding fails, the loop below never starts and the thread ends at once.
		createLocalSocket();

		Logger.error(tag, "INEThread======================3======================================");
		while (isRunning && serverSocket != null) {
			try {
				LocalSocket clientSocket = serverSocket.accept();
				TaskExecutor.execute(new ProtectSocketTask(clientSocket));
			} catch (Exception e) {
				Logger.error(tag, "isRunning == " + isRunning + "   Error when accept socket  " + e);

				// After stopThread the closed socket makes accept throw. Returning here keeps the
				// thread from binding the path again.
				if (!isRunning)
					return;

				try {
					if (localSocket != null)
						localSocket.close();
				} catch (IOException e2) {
					Logger.error(tag, "localSocket.close() Exception! " + e2.toString());
					e2.printStackTrace();
				}

				try {
					if (serverSocket != null)
						serverSocket.close();
				} catch (IOException e2) {
					Logger.error(tag, "serverSocket.close() Exception! " + e2.toString());
					e2.printStackTrace();
				}

				// If this rebind fails, serverSocket stays null and the loop condition ends the
				// thread.
				createLocalSocket();
			}

		}
	}

	private class ProtectSocketTask implements Runnable {

		private LocalSocket socket = null;

		public ProtectSocketTask(LocalSocket socket) {
			this.socket = socket;

		}

		@Override
		public void run() {
			try {
				InputStream in = socket.getInputStream();
				OutputStream out = socket.getOutputStream();

				// Ancillary descriptors arrive together with data, so one byte is read before
				// getAncillaryFileDescriptors can return them.
				in.read();

				FileDescriptor[] fds = socket.getAncillaryFileDescriptors();

				if (fds != null && fds.length > 0) {
					boolean ret = false;
					try {
						// FileDescriptor has no public accessor for its int value, so the hidden
						// getInt$ method is called by reflection. Only the first received
						// descriptor is used.
						Method getIntMethod = FileDescriptor.class.getMethod("getInt$");
						int fd = (Integer) getIntMethod.invoke(fds[0]);
						if (vpnService != null) {
							ret = vpnService.protect(fd);
							
							INE.getSystem().jniclose(fd);
						}
						
						// The reply is one byte: 0 when protect succeeded, and 1 when it failed or
						// vpnService was already cleared. An exception before this point leaves
						// the client with no reply before the streams close.
						if (!ret)
							out.write(1);
						else
							out.write(0);
						Logger.error(tag, "INEThread===================5========ret=" + ret + "======fd == " + fd);
					} catch (NoSuchMethodException e) {
						Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
					} catch (IllegalAccessException e) {
						Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
					} catch (IllegalArgumentException e) {
						Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
					} catch (InvocationTargetException e) {
						Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
					} catch (IOException e) {
						Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
					} catch (Exception e) {
						Logger.error(tag, "INEThread MyRunable exception : " + e.toString());
					}
				}

				in.close();
				out.close();

				if (socket != null)
					socket.close();
			} catch (IOException e) {
				Logger.error(tag, "2 public void run() excetption !" + e.toString());
				e.printStackTrace();
			}
		}

	}

	public void stopThread() {
		isRunning = false;
		closeServerSocket();
	}
}
