/*
 * Listens on a filesystem-namespace Unix socket for traffic statistics and publishes them through
 * SpeedCalculator.setTotals. run binds the socket, then accepts connections in a loop and hands
 * each to TaskExecutor. There a StatRequestHandler reads one message of four longs, stores them
 * and replies with a single byte. A failed accept while isRunning is true closes both sockets and
 * rebinds; once stopMonitor clears the flag, a failure ends the thread, and a failed bind ends it
 * at once.
 */
package com.evtatix.inesdk.support;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流量监控线程 <br/>
 * 通过本地 socket 接收流量统计数据并汇总 <br/>
 */

public class TrafficMonitorThread extends Thread {

    private String TAG = "TrafficMonitorThread";

    private String statPath = "/data/user/0/in.invpn/stat_path";

    private LocalServerSocket mSocket_server = null;

    private LocalSocket mSocket = null;

    private boolean isRunning = true;

    public TrafficMonitorThread(String filesDir) {
        // filesDir is joined without a separator, so it must end with a slash: "/data/x/" gives
        // "/data/x/stat_path".
        statPath = filesDir + "stat_path";
        Logger.error(TAG, "TrafficMonitorThread recev path = " + statPath);
    }


    /**
     * Returns a new array holding the first len bytes in reverse order; the unused rest of the
     * buffer is ignored.
     */
    private byte[] reverseBytes(byte[] data, int len) {
        byte[] result = new byte[len];
        for (int i = 0; i < len; ++i) {
            result[i] = data[len - 1 - i];
        }
        return result;
    }


    private void closeSockets() {

        Logger.error(TAG, "closeServerSocket()====1===");

        // Closes and clears the server wrapper first, then closes the bound LocalSocket whose
        // descriptor it shares. A logged error in one close does not skip the other.
        if (mSocket_server != null) {
            try {

                mSocket_server.close();
                Logger.error(TAG, "closeServerSocket()====2===");
            } catch (Exception e) {
                Logger.error(TAG, "closeServerSocket()===2e====" + e.toString());
                e.printStackTrace();
            }

            mSocket_server = null;
        }

        if (mSocket != null) {
            try {
                mSocket.close();
                Logger.error(TAG, "closeServerSocket()====4===");
            } catch (IOException e) {
                Logger.error(TAG, "closeServerSocket()====4e===" + e.toString());
                e.printStackTrace();
            }
        }

        Logger.error(TAG, "closeServerSocket()====5===");

    }


    //监听本地互动通信socket
    private void createSocket() {

        try {

            // 删除上次启动遗留的 socket 文件，否则 bind 失败
            new File(statPath).delete();
            mSocket = new LocalSocket();
            mSocket.bind(new LocalSocketAddress(statPath,
                    LocalSocketAddress.Namespace.FILESYSTEM));
            // The server socket wraps the descriptor of the bound LocalSocket instead of opening
            // its own, so both refer to one listening endpoint.
            mSocket_server = new LocalServerSocket(mSocket.getFileDescriptor());
            Logger.error(TAG, "    createLocaleSocket()  ");

        } catch (Exception e) {
            // run treats null here as the signal to give up instead of accepting.
            mSocket_server = null;
            e.printStackTrace();
            Logger.error(TAG, "unable to bind  " + e);
        }

    }


    public void stopMonitor() {

        // Clearing the flag first makes the catch block in run treat a later accept failure as a
        // stop rather than a reason to rebind.
        this.isRunning = false;

        closeSockets();

    }


    @Override
    public void run() {

        Logger.info(TAG, "run() 执行");

        Logger.error(TAG, "=============================================" + statPath);

        socketLoop:
        while (true) {

            createSocket();
            // bind 失败时 accept 只会一再失败，结束监听
            if (mSocket_server == null) {
                return;
            }

            while (isRunning) {

                //创建连接
                try {

                    // Blocks until a client connects. Each connection is served on its own pool
                    // task, so a slow client does not delay the next accept.
                    LocalSocket clientSocket = mSocket_server.accept();

                    //交给线程池读取本次连接发送的流量统计数据
                    TaskExecutor.execute(new StatRequestHandler(clientSocket));

                } catch (Exception e) {
                    Logger.error(TAG, "isRunning == " + isRunning + "   Error when accept socket  " + e);

                    if (isRunning) {

                        try {
                            if (mSocket != null) {
                                mSocket.close();
                            }
                        } catch (IOException e1) {
                            Logger.error(TAG, "localSocket.close() Exception! " + e1.toString());
                            e1.printStackTrace();
                        }

                        try {
                            if (mSocket_server != null) {
                                mSocket_server.close();
                            }
                        } catch (IOException e1) {
                            Logger.error(TAG, "serverSocket.close() Exception! " + e1.toString());
                            e1.printStackTrace();
                        }

                        // 重新创建 socket 后继续监听
                        continue socketLoop;
                    }

                    // Reached only when isRunning is false, so the loop condition fails and the
                    // thread finishes.
                    continue;

                }
                
            }
            
            // The thread was built without a Runnable target, so this call does nothing before the
            // return.
            super.run();
            return;
        }
    }


    private class StatRequestHandler implements Runnable {

        private long recv_flow_total = 0;
        private long send_flow_total = 0;
        private long recv_flow_2 = 0;
        private long send_flow_2 = 0;
        private byte[] total = new byte[256];
        private int len;
        private byte[] reversed = null;
        private InputStream in = null;
        private OutputStream out = null;
        private DataInputStream ds = null;
        private LocalSocket socket = null;

        public StatRequestHandler(LocalSocket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {

            try {

                in = socket.getInputStream();
                out = socket.getOutputStream();

                // One read takes at most 256 bytes, so the message must arrive in one piece; only
                // the bytes this read returns are decoded.
                len = in.read(total);

                // 收到的数据为倒序字节，先翻转再读取
                reversed = reverseBytes(total, len);
                // Reversing all len bytes turns little-endian longs into big-endian ones in
                // reverse order. For a 32-byte message the first readLong takes the last eight
                // bytes sent, so the sender's field order is secondary send, secondary receive,
                // total send, total receive.
                ds = new DataInputStream(new ByteArrayInputStream(reversed));

                recv_flow_total = ds.readLong();
                send_flow_total = ds.readLong();
                recv_flow_2 = ds.readLong();
                send_flow_2 = ds.readLong();

                Logger.error(TAG, "总流量   recv_flow_total=" + recv_flow_total +
                        "   send_flow_total=" + send_flow_total);

                /*  发送流量计算  */
                SpeedCalculator.setTotals(send_flow_total,
                        recv_flow_total, send_flow_2, recv_flow_2);

                ds.close();
                // One zero byte acknowledges the message after the totals are stored.
                out.write(0);

                in.close();
                out.close();

                if (socket != null) {
                    socket.close();
                }


            } catch (Exception e) {

                e.printStackTrace();
                Logger.error(TAG, "Error when recv traffic stat  " + e);
                try {
                    // Any read, decode or write failure closes the client socket so the connection
                    // does not stay open.
                    socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            }


        }
    }


}
