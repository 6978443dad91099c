/*
 * Measures network performance by sending hand-built HTTP/1.1 GET requests over plain or TLS
 * sockets and timing each phase: DNS lookup, connect, request write, header arrival and body
 * transfer. Every test follows the same path: a URL is split by HtmlPage, resolved, connected
 * through getSocket, and then sendReqMsg and parseHeader run on the one stream before the body is
 * read. A 302 with an absolute Location restarts the same test recursively with count + 1, up to
 * 10 hops, while a root-relative Location is requested again on the same connection. testVideo1 is
 * the only method that uses instance state: its fields are shared with a 10 ms Timer task started
 * by startTimer and stopped by endTimer. The other tests are static and keep their counters in
 * locals.
 */
package com.net.test;

import com.net.test.common.util.Log;
import com.net.test.entity.SpeedTestResult;
import com.net.test.entity.VideoTestResult;
import com.net.test.entity.WebPageTestResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

import javax.net.SocketFactory;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class NTHttpClient {
    /**
     * Used by getSocket and getHttpsSocket both as the connect timeout and as SO_TIMEOUT, in
     * milliseconds. A body read that blocks longer than this throws SocketTimeoutException, and
     * every read loop below treats that as the end of the transfer.
     */
    private static int SOCKET_TIME_OUT = 5000;
    private static String tag = "HttpClient";


    /**
     * Compared against readTotleSize in bytes. The timer task makes no stall decisions until this
     * many bytes have arrived, and testVideo1 records loadingTime at the first read that reaches
     * it.
     */
    private double bufferThreshold = 8*1000; // 8000Byte,初始缓冲的视频大小
    /**
     * Measured in milliseconds of playable time, not bytes. After a stall, playback resumes only
     * once the buffered data covers at least this much time beyond the simulated position boTime.
     */
    private double resumeThreshold = 4*1000; // 4000,进入卡顿状态后，恢复播放所需的可播放时长余量

    private boolean end = false;
    /**
     * Volatile because the reading thread in testVideo1 adds to it while the Timer thread reads it
     * on every tick.
     */
    private volatile double readTotleSize = 0;       //已读取的视频字节数量
    /**
     * Bytes consumed per second of simulated playback, set from Content-Length / rate before the
     * timer starts.
     */
    private double playbackRate = 0;        //播放速度  1秒钟播放多少字节
    private boolean status = true;          //播放状态，  true:播放  false:卡顿
    /**
     * A daemon Timer, so pending ticks do not keep the JVM alive. It can run only one schedule,
     * because it is never recreated after endTimer cancels it.
     */
    private Timer timer = new Timer(true);
    /**
     * Simulated playback position in milliseconds. Each tick advances it by 10 while status is
     * true.
     */
    double boTime = 0;                     //模拟播放时间
    double speed =0;                       //实时下载速度
    private long loadingTime = 0;           //加载时长
    private volatile int kdCount = 0;                //卡顿次数
    /**
     * Index 0 holds the highest sampled speed and starts at 0. Index 1 holds the lowest and starts
     * at a large sentinel so the first sample always replaces it. The sentinel is reported as 0 if
     * no sample was ever taken.
     */
    double speeds[] = {0,9999999999D};      //过程中最大、小网速 byte/s
    /**
     * Accumulated stall time in milliseconds, raised by 10 on each tick spent in the stalled
     * state.
     */
    private volatile long kdTime = 0;                //卡顿总时长


    /**
     * Logs the version constant on construction. No other setup is done here, since all state is
     * initialised in the field declarations.
     */
    public NTHttpClient(){
        Log.e(tag, "------->"+ Constant.VERSION_CODE);
    }


    /**
     * Timer.cancel has no effect when called again, so the repeated calls from testVideo1 are
     * harmless. After cancel, java.util.Timer rejects any further schedule, so startTimer cannot
     * run twice on one instance.
     */
    public void endTimer(){
        end = true;
        if(timer != null){
            timer.cancel();
        }
    }

    /**
     * Simulates a player consuming the downloaded bytes at playbackRate. Each tick compares the
     * playable duration of the buffered data with boTime and switches between playing and stalled.
     */
    public void startTimer(){
        TimerTask timerTask = new TimerTask() {

            @Override
            public void run() {
                //前提 缓冲要大于自定义阈值，才开始进行卡顿判断
                if(readTotleSize >= bufferThreshold){
                    //计算 实际可播放总时长(毫秒) = 总缓冲数据 / 播放速度 * 1000
                    double ktime = readTotleSize/playbackRate*1000;
                    //播放状态 && 当前播放时间大于可播放时长  -->  进入卡顿状态
                    if(status && boTime >= ktime ){
                        // Example: Content-Length 1,000,000 with rate 100 gives playbackRate
                        // 10,000 B/s. With 50,000 bytes buffered, ktime is 5000 ms, so once boTime
                        // reaches 5000 while playing, this branch counts one stall.
                        Log.e(tag, "模拟播放时间: " + boTime + "  计算可播放时间: " + ktime);
                        status = false;   //进入卡顿状态
                        kdCount = kdCount + 1;
                        Log.e(tag, "卡顿了");

                    }
                    else if(!status){
                        //非播放状态 && 可播放时长 大于 当前播放时间加恢复余量  -->  解除卡顿状态
                        if( ktime >= boTime + resumeThreshold){
                            // Resuming needs ktime >= boTime + 4000. With boTime stuck at 5000 and
                            // playbackRate 10,000 B/s, that means at least 90,000 bytes buffered
                            // (9000 ms).
                            status = true;   //解除卡顿状态
                            Log.e(tag, "卡顿解除");
                        }
                    }

                    //播放状态，模拟播放变量刷新频率10ms
                    if(status == true){
                        // The position advances only while playing, so buffered data must keep
                        // ahead of it to avoid the next stall.
                        boTime = boTime + 10;
                    }

                    //非播放状态，模拟播放变量刷新频率10ms
                    if(status == false){
                        // Counts ticks rather than wall-clock time. A delayed Timer thread
                        // therefore adds less stall time than really passed.
                        kdTime = kdTime + 10;  //进入卡顿状态，计算卡顿累计时间
                    }

                }

            }
        };

        // Runs the task first after a delay of 0, then with a fixed 10 ms delay between runs.
        // Ticks do nothing until bufferThreshold bytes have been read.
        timer.schedule(timerTask,0,10);
    }




    /**
     * 格式化 byte/s 数字1024，保留两位小数
     */
    public static double formatTrafficNum(double size){
        // Divides by 1024 at most once, so inputs of 1000 or more come back in KB while smaller
        // ones stay in bytes. Example: 1,500,000 becomes 1464.84375, which truncates to 1464.84,
        // while 999 stays 999.0.
        if(size >= 1000){
            size = size / 1024;
        }
        // new BigDecimal(double) takes the exact binary value, and ROUND_DOWN truncates toward
        // zero rather than rounding. So 2.999 becomes 2.99, not 3.00.
        BigDecimal b = new BigDecimal(size);
        //保留两位小数，多余位数直接舍去
        b = b.setScale(2, BigDecimal.ROUND_DOWN);//这保留两位小数点，想要改保留几位就填几
        return b.doubleValue();
    }

    /**
     * 格式化 byte/s 数字1024
     */
    public static String formatTraffic(double size) {
        // digitGroups starts at -1 and rises once per division by 1024, so one division selects
        // "KB". Example: 1,500,000 becomes 1464.84, then 1.4305; two divisions give index 1, and
        // the "@@@" pattern keeps three significant digits, producing "1.43 MB/s".
        String[] unit = new String[]{"KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB", "NB", "DB", "CB"};
        DecimalFormat df = new DecimalFormat("@@@");
        int digitGroups = -1;
        while ((size *1.0 ) >= 1000) {
            size = size * 1.0/ 1024;
            digitGroups = digitGroups + 1;
        }
        if(digitGroups < 0){
            // Values below 1000 skip DecimalFormat and use Double's own string form, so 512 prints
            // as "512.0 Byte/s".
            return size + " Byte/s";
        }else{
            return df.format(size) + " " + unit[digitGroups] + "/s";
        }

    }

    /**
     * 格式化文件大小 数字1024
     */
    public static String formatFileSize(double size) {
        // Same scaling as formatTraffic, without the per-second suffix. For example, 2,048,000
        // becomes "1.95 MB".
        String[] unit = new String[]{"KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB", "BB", "NB", "DB", "CB" };
        DecimalFormat df = new DecimalFormat("@@@");
        int digitGroups = -1;
        while ((size *1.0 ) >= 1000) {
            size = size * 1.0/ 1024;
            digitGroups = digitGroups + 1;
        }
        if(digitGroups < 0){
            return size + " Byte";
        }else{
            return df.format(size) + " " + unit[digitGroups];
        }

    }

    /**
     * 自定义视频测速计算卡顿
     * @param urlStr 地址
     * @param rate 平均播放速度 = 视频长度 / rate
     */
    public VideoTestResult testVideo1(String urlStr, int rate){
        // Starts with a redirect count of 0. rate is the number of seconds over which the whole
        // body is played, so playbackRate = Content-Length / rate.
        return this.testVideo1(urlStr, rate, 0);
    }


    /**
     *自定义视频测速计算卡顿
     * @param urlStr 地址
     * @param rate 平均播放速度 = 视频长度 / rate
     * @param count 302跳转计数
     */
    public VideoTestResult testVideo1(String urlStr, int rate, int count){
        // Created before any I/O so that every early return, including the redirect cap and
        // failures, still carries the URL.
        VideoTestResult testResult = new VideoTestResult();
        testResult.setUrl(urlStr);

        // Recursion guard. The call at depth 10 returns a result that has only the URL set.
        if(count >= 10){
            Log.e(tag, "302跳转 --> 超过10次返回null");
            return testResult ;
        }

        Socket socket = null;
        PrintWriter out = null;
        InputStream is = null;

        try {
            Log.e(tag, "自定义视频卡顿计算逻辑");

            HtmlPage page = new HtmlPage(urlStr);
            Log.e(tag, page.getUrl());

            String time = "";

            // All delays below are measured from this instant, so firstPackageDelay and
            // loadingTime include DNS and connect time.
            long start = System.currentTimeMillis();
            testResult.setStartTime(getTime2(start));
            time = time + "开始时间:"+ getTime2(start) +"\n";

            InetAddress addr = InetAddress.getByName(page.getServer());
            String ip = addr.getHostAddress();
            Log.e(tag, "dns -->" + ip);
            page.setHost(ip);
            // Stores the resolved address on the page under its host name. downLoad uses this
            // cache to avoid repeat lookups.
            page.setDns(page.getServer(), addr);
            long startConn = System.currentTimeMillis();
            long dnsDelay = startConn - start;
            testResult.setDnsDelay(dnsDelay);

            //建立socket连接  读取HTML页面响应Head
            socket = getSocket(addr, page.getProtocl(), page.getPort());
            // For https this span covers only the TCP connect. SSLSocket performs its handshake
            // implicitly on the first I/O, so handshake time falls into sendRequestDelay or the
            // header wait.
            long startRequest = System.currentTimeMillis();
            long connectDelay = startRequest - startConn;
            testResult.setConnectDelay(connectDelay);

            if (socket.isConnected()) {
                OutputStream os = socket.getOutputStream();
                out = new PrintWriter(os, true);
                sendReqMsg("GET", out, page.getPath(), page.getServer());
            }
            // Measures the time taken to write and flush the request, plus any TLS handshake that
            // the first write triggers.
            long startHead = System.currentTimeMillis();
            long sendRequestDelay = startHead - startRequest;
            testResult.setSendRequestDelay(sendRequestDelay);

            is = socket.getInputStream();
            // parseHeader reads one byte at a time up to the blank line. The body therefore stays
            // unread on the stream for the loop below.
            Header header = parseHeader(is);
            long endHead = System.currentTimeMillis();
            testResult.setFirstPackageDelay(endHead - start);



            page.setHeader(header);
            // Only a literal "302" status is followed. Any other status, including other 3xx
            // codes, goes straight on to the body read.
            if(header != null && header.getStatus() != null && header.getStatus().equals("302")){
                String location = header.getLocation();
                if(location != null && location.startsWith("//")){
                    location = page.getProtocl()+":"+location;
                }

                if(location != null && location.startsWith("http")){
                    // Returns the nested call's result, so the reported timings and counters are
                    // those of the final hop only.
                    Log.e(tag, "302跳转 -->" + count + "    " +location);
                    //跳转测试视频
                    return testVideo1(location, rate, (count+1));

                }else if(location != null && location.startsWith("/")){
                    //跳转公用路径
                    sendReqMsg("GET", out, location, page.getServer());
                    // Requests the root-relative path again on the same connection, relying on the
                    // keep-alive header that sendReqMsg sends. The new header replaces the 302
                    // header for the body logic below.
                    header = parseHeader(is);
                    page.setHeader(header);
                }
            }


            //定义循环缓冲
            byte[] bloder = new byte[1024*200];
            //标识初始化加载 标识
            boolean blf = true;

            int i = 0;
            // Defaults to "0" so the final video-size formatting still parses when no
            // Content-Length arrives.
            String content_length = "0";

            // The download and stall simulation run only when a Content-Length is present. Chunked
            // or length-less responses skip them and report zero or default metrics.
            if(header != null && header.getContentLength() != null && header.getContentLength().length() > 0){
                content_length = header.getContentLength();
                // Double.valueOf throws the unchecked NumberFormatException for a non-numeric
                // header. That is not among the exceptions caught below, so it propagates to the
                // caller.
                double dData = Double.valueOf(content_length);
                //视频长度 / rate 得到平均播放速度
                playbackRate = dData / rate;
                // Example: a 2,000,000-byte body with rate 200 gives 10,000 B/s, which plays the
                // whole file in 200 seconds.
                Log.e(tag, "视频长度 = "+ dData + "     平均播放速度 = " + playbackRate);
                //监听数据流进行本地消耗，计算播放进度和卡顿状况
                startTimer();

                // The loop ends at end of stream, when exactly Content-Length bytes have been
                // counted, or on any exception, including the 5 s read timeout.
                while (true){
                    try{
                        // Each read returns up to 200 KB. Only the count is kept; the bytes
                        // themselves are overwritten by the next read.
                        if((i = is.read(bloder)) == -1){
                            break;
                        }
                        //总共保存的 缓冲数据大小
                        readTotleSize += i;
                        Log.e(tag, "  readCount = " + i + "    readTotleSize = " + readTotleSize);

                        //当前在缓冲阶段，并且总共保存的 缓冲数据大小 已经超过 配置的缓冲最小值
                        if(blf && readTotleSize >= bufferThreshold){
                            // blf ensures loadingTime is set only once: the first time 8000 bytes
                            // have been buffered, measured from start.
                            Log.e(tag, "首次缓冲完成");
                            //首次缓冲完成
                            blf = false;
                            loadingTime = (System.currentTimeMillis() - start);



                        }

                        // t2 runs from start and so includes DNS, connect and header time. The
                        // "real-time" speed is the cumulative average since start, and the t2 != 0
                        // check avoids dividing by zero.
                        long t2 = System.currentTimeMillis() - start;
                        if(t2 != 0){
                            //实时下载速度 byte/s
                            double d = ((readTotleSize * 1000)/t2);
                            // longValue truncates the fraction. Example: 50,000 bytes after 400 ms
                            // gives 125,000 B/s.
                            speed = new BigDecimal(d).longValue();

                            // The peaks track this cumulative average, not per-read throughput, so
                            // they smooth out short bursts.
                            Log.e(tag, "实时下载速度 = " + speed + " Byte/s");

                            //最大网速
                            speeds[0] = speed > speeds[0] ? speed : speeds[0];
                            //最小网速
                            speeds[1] = speed < speeds[1] ? speed : speeds[1];
                        }


                        // Both sides are whole byte counts held exactly in a double, so equality
                        // holds on the read that completes the body.
                        if(dData == readTotleSize){
                            //所有数据已经读取完毕,找到了最后一个数据包
                            endTimer();
                            break;
                        }


                    }catch (Exception ee){
                        Log.e(tag, "=====测速过程中异常断开========>" + ee.toString());
                        ee.printStackTrace();
                        break;
                    }
                }
                // Stops the timer on the EOF and exception exits as well, which the break above
                // does not cover.
                endTimer();

                //最终下载速度 byte/s
                long t2 = System.currentTimeMillis() - start;
                // The final mean speed is recomputed over the whole run, from start to now.
                if(t2 != 0){
                    double d = ((readTotleSize * 1000)/t2);
                    speed = new BigDecimal(d).longValue();
                }
                // formatTrafficNum reports KB once the total reaches 1000 bytes; below that the
                // value is in bytes.
                testResult.setDownloadSize(formatTrafficNum(readTotleSize));

            }



            long endReceiveResponse = System.currentTimeMillis();

            // Measured from the end of header parsing to the end of the body.
            testResult.setReceiveResponseDelay(endReceiveResponse - endHead);

            out.close();
            is.close();
            socket.close();



            testResult.setEndTime(getTime2(endReceiveResponse));
            // Stays 0 if fewer than 8000 bytes ever arrived.
            testResult.setLoadingDelay(loadingTime);
            testResult.setVideoSize(formatFileSize(Double.valueOf(content_length!=null ? content_length : "0")));
            testResult.setSpeedHightPeak(formatTrafficNum(speeds[0]));
            // Maps the untouched sentinel back to 0 when no speed sample was taken.
            testResult.setSpeedlowPeak(formatTrafficNum(speeds[1] == 9999999999D ? 0D : speeds[1]));
            testResult.setSpeedMean(formatTrafficNum(speed));
            // kdCount and kdTime are written by the Timer thread; they are volatile so these reads
            // see its latest values.
            testResult.setCatonNumber(kdCount+" 次");
            testResult.setCatonTime(kdTime+" ms");


            time = time + "结束时间:"+ getTime2(endReceiveResponse) + "\n";
            time = time + "DNS解析时延 = "+ dnsDelay + " ms" +"\n";
            time = time + "建立链接时延 = "+ connectDelay + " ms" +"\n";
            time = time + "发送请求时延 = "+ sendRequestDelay + " ms" +"\n";
            // This log figure runs from startHead, so it also includes the header wait. The stored
            // receiveResponseDelay starts at endHead.
            time = time + "接收响应时延 = "+ (endReceiveResponse - startHead) + " ms" +"\n";
            // The log's first-packet figure stops at startHead, before the header is read. The
            // stored firstPackageDelay uses endHead instead.
            time = time + "首包时延 = "+ (startHead - start)+" ms "+"\n";
            time = time + "加载时延 = "+ loadingTime+" ms" +"\n";  //首次缓冲完成时长
            time = time + "视频大小 = "+ formatFileSize(Double.valueOf(content_length!=null ? content_length : "0")) +"\n";
            time = time + "速度高峰值 = "+ formatTraffic(speeds[0]) +"\n";
            time = time + "速度低峰值 = "+ formatTraffic(speeds[1] != 9999999999D ? speeds[1]:0D) +"\n";
            time = time + "平均加载速度 = "+ formatTraffic(speed) +"\n";
            time = time + "卡顿次数 = "+ kdCount +"\n";
            time = time + "卡顿时长 = "+ kdTime +" ms \n";

            Log.e(tag, time);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }


        return testResult;
    }



    /**
     * 文档标准计算视频卡顿
     * @param urlStr 地址
     * @param rate 视频平均码率
     */
    public static VideoTestResult testVideo2(String urlStr, double rate){
        // Starts with a redirect count of 0. Here rate is the average bitrate in KB/s, converted
        // to bytes with rate * 1024.
        return testVideo2(urlStr, rate, 0);
    }

    /**
     * 文档标准计算视频卡顿
     * @param urlStr 地址
     * @param rate  视频平均码率
     * @param count 302跳转计数
     */
    public static VideoTestResult testVideo2(String urlStr, double rate, int count){
        // Static, so it shares no fields with testVideo1. The stall simulation runs inline after
        // each read instead of in a Timer.
        Log.e(tag, "文档标准视频卡顿计算逻辑");

        VideoTestResult testResult = new VideoTestResult();
        testResult.setUrl(urlStr);

        // Same 10-hop recursion guard as testVideo1.
        if(count >= 10){
            Log.e(tag, "302跳转 --> 超过10次返回null");
            return testResult ;
        }


        Socket socket = null;
        PrintWriter out = null;
        InputStream is = null;
        try {

            HtmlPage page = new HtmlPage(urlStr);
            Log.e(tag, page.getUrl());

            String time = "";
            //开始时间
            long start = System.currentTimeMillis();
            testResult.setStartTime(getTime2(start));
            InetAddress addr = InetAddress.getByName(page.getServer());
            String ip = addr.getHostAddress();
            Log.e(tag, "dns -->" + ip);
            page.setHost(ip);
            page.setDns(page.getServer(), addr);
            long startConn = System.currentTimeMillis();
            long dnsDelay = startConn - start;
            testResult.setDnsDelay(dnsDelay);


            // As in testVideo1, an https handshake happens on the first write, not inside this
            // connect span.
            socket = getSocket(addr, page.getProtocl(), page.getPort());
            long startRequest = System.currentTimeMillis();
            long connectDelay = startRequest - startConn;
            testResult.setConnectDelay(connectDelay);



            if (socket.isConnected()) {
                OutputStream os = socket.getOutputStream();
                out = new PrintWriter(os, true);

                sendReqMsg("GET", out, page.getPath(), page.getServer());


            }
            long startHead = System.currentTimeMillis();
            long sendRequestDelay = startHead - startRequest;
            testResult.setSendRequestDelay(sendRequestDelay);

            is = socket.getInputStream();
            // Leaves the stream positioned at the first body byte.
            Header header = parseHeader(is);


            page.setHeader(header);

            long endHead = System.currentTimeMillis();
            // Measured from start through DNS, connect, request and the complete header.
            long firstPackageDelay = endHead - start;
            testResult.setFirstPackageDelay(firstPackageDelay);
            if(header != null && header.getStatus() != null && header.getStatus().equals("302")){
                String location = header.getLocation();
                if(location != null && location.startsWith("//")){
                    location = page.getProtocl()+":"+location;
                }

                if(location != null && location.startsWith("http")){
                    return testVideo2(location, rate, (count+1));
                }else if(location != null && location.startsWith("/")){
                    // Sends a second request on the same keep-alive connection, then parses that
                    // response's header from the same stream.
                    sendReqMsg("GET", out, location, page.getServer());
                    header = parseHeader(is);
                    page.setHeader(header);
                }
            }


            // Read buffer. The body is also copied into os so it can be written out to a file
            // after the loop.
            byte[] b = new byte[1024*200];
            ByteArrayOutputStream os = new ByteArrayOutputStream();


            // The initial buffer is lfs seconds of video: lfs * rate * 1024 bytes. Example: at 500
            // KB/s that is 8 * 500 * 1024 = 4,096,000 bytes.
            int lfs = 8;  //初始缓冲大小 = lfs * 码率(KB/s)
            // After a stall, playback resumes only when the buffer covers lfg seconds beyond the
            // current play position.
            int lfg = 4;  //卡顿后需要再缓冲的秒数
            double content_length = 0;
            String clen = "0";   //返回值限制，防止空指针
            int i = 0;

            // Index 0 holds the peak speed; index 1 holds the low speed and starts at a sentinel
            // that any sample replaces.
            long[] speed = new long[2];
            speed[0] = 0;               //最大网速
            speed[1] = 9999999999L;     //最小网速

            //平均下载速度
            long rateAt = 0;
            //卡顿计数
            int kdCount = 0;
            //卡顿时长
            long kdTime = 0L;
            //首次加载完成时长
            long receiveLoadScopeTime = 0L;


            // As in testVideo1, the simulation runs only when a Content-Length is present.
            if(header != null && header.getContentLength() != null && header.getContentLength().length() > 0){
                clen = header.getContentLength();
                content_length = Double.valueOf(clen);
                testResult.setVideoSize(formatFileSize(Double.valueOf(clen)));

                //本次读取的开始时间
                long ti = System.currentTimeMillis();
                double totalLen = 0;
                //模拟播放时长
                double playTime = 0;
                //是否首次加载
                boolean downloadStatus = true;
                //播放状态 true:播放  false:卡顿
                boolean kdf = true;

                while(true){
                    try{
                        if((i = is.read(b)) == -1){
                            break;
                        }

                        // ti is reset at the end of each iteration, so t1 is mostly the time spent
                        // blocked in this read. That time is credited either to play time or to
                        // stall time below.
                        long t1 = System.currentTimeMillis() - ti;

                        // Keeps the whole body in memory, so memory use grows with the size of the
                        // video.
                        os.write(b,0,i);
                        //累计读取字节
                        totalLen += i;

                        // Loading delay runs from start until lfs seconds of video have arrived,
                        // and is recorded only once.
                        if(downloadStatus && totalLen >= (lfs * rate * 1024)){
                            //首次加载完成
                            receiveLoadScopeTime = System.currentTimeMillis() - start;
                            testResult.setLoadingDelay(receiveLoadScopeTime);
                            downloadStatus = false;
                        }


                        //非首次加载完成
                        if(totalLen >= (lfs * rate * 1024)){

                            // Stalled when the data would not reach 500 ms past the play position.
                            // Example: rate 100, playTime 10,000 ms gives (10,500 / 1000) * 100 *
                            // 1024 = 1,075,200 bytes; a totalLen at or below that means a stall.
                            if(totalLen <= (playTime + 500)/1000 * rate * 1024){
                                //缓冲不足以播放到当前时间点
                                if(kdf){
                                    //陷入卡顿状态
                                    Log.e(tag, "卡顿 + 1");
                                    // The read that detects a stall only counts it. Stall time is
                                    // added from the next stalled read onward.
                                    kdCount = kdCount+1;
                                    kdf = false;
                                }else{
                                    //已经在卡顿了，累计卡顿时长
                                    kdTime = kdTime + t1;
                                }

                            }else if(!kdf && totalLen >= (playTime + (lfg*1000)) * rate / 1000 * 1024){
                                //已经在卡顿了，需要再缓冲lfg秒数据才释放卡顿
                                kdf = true;
                            }

                            // The branch above resumes only when totalLen >= (playTime + 4000) *
                            // rate / 1000 * 1024, for example 1,433,600 bytes at playTime 10,000
                            // ms and rate 100. Before the initial buffer fills, this block is
                            // skipped and playTime stays 0.
                            if(kdf){
                                //非卡顿状态下，模拟播放时长继续增加
                                playTime += t1;
                            }
                        }



                        //实时下载速度 byte/s
                        long t2 = System.currentTimeMillis() - start;
                        if(t2 != 0){
                            // Cumulative average since start, truncated to whole bytes per second.
                            double d = ((totalLen * 1) * 1000 )/t2;
                            long v = new BigDecimal(d).longValue();
                            Log.e(tag, "实时下载速度 = " + v + " Byte/s");
                            speed[0] = ( v > speed[0] ? v : speed[0] );
                            speed[1] = ( v < speed[1] ? v : speed[1] );
                        }


                        // An exact match ends the loop once Content-Length bytes have been
                        // counted.
                        if(content_length == totalLen){
                            //所有数据已经读取完毕
                            break;
                        }

                        // Resetting here keeps this iteration's processing time out of the next
                        // t1.
                        ti = System.currentTimeMillis();

                    }catch (Exception ee){
                        Log.e(tag, "=====测速过程中异常断开========>" + ee.toString());
                        ee.printStackTrace();
                        break;
                    }
                }


                long end = System.currentTimeMillis();
                Log.e(tag, "content_length ----> " + content_length + "   System.currentTimeMillis()-startReadTime--->" + (end-start));


                //平均下载速度
                if(end - start > 0){
                    // Average over the whole span from start, including DNS, connect and header
                    // time.
                    double d = ((totalLen * 1) * 1000 )/(end - start);
                    rateAt = new BigDecimal(d).longValue();
                }


                testResult.setDownloadSpeed(formatTrafficNum(rateAt));
                testResult.setDownloadSpeedHight(formatTrafficNum(speed[0]));
                // If no speed sample was taken, speed[1] still holds the sentinel at this point.
                // Only the speedlowPeak setter below maps it to 0.
                testResult.setDownloadSpeedLow(formatTrafficNum(speed[1]));
                testResult.setDownloadSize(formatTrafficNum(totalLen));
            }

            // Writes the collected body under the page's file name. This runs even without
            // Content-Length, in which case os is empty.
            Log.wToFile2(os.toByteArray(),page.getFileName());

            out.close();
            is.close();
            socket.close();

            long endReceiveResponse_end = System.currentTimeMillis();

            // Measured from the end of header parsing. It also covers the file write and socket
            // close above.
            long receiveResponseDelay =   endReceiveResponse_end - endHead;

            testResult.setReceiveResponseDelay(receiveResponseDelay);


            testResult.setEndTime(getTime2(endReceiveResponse_end));
            testResult.setSpeedHightPeak(formatTrafficNum(speed[0]));
            testResult.setSpeedlowPeak(formatTrafficNum(speed[1] == 9999999999L ? 0D : speed[1]));
            testResult.setSpeedMean(formatTrafficNum(rateAt));
            // Stores the bare count, whereas testVideo1 appends a unit suffix.
            testResult.setCatonNumber(kdCount+"");
            testResult.setCatonTime(kdTime+" ms");


            time = time + "开始时间:"+ getTime2(start) +"\n";
            time = time + "结束时间:"+ getTime2(endReceiveResponse_end) + "\n";
            time = time + "DNS解析时延 = "+ dnsDelay + " ms" +"\n";
            time = time + "建立链接时延 = "+ connectDelay + " ms" +"\n";
            time = time + "发送请求时延 = "+ sendRequestDelay + " ms" +"\n";
            time = time + "首包时延 = "+ firstPackageDelay +" ms "+"\n";
            time = time + "接收响应时延 = "+ receiveResponseDelay + " ms" +"\n";
            time = time + "加载时延 = "+ receiveLoadScopeTime+" ms" +"\n";  //首次缓冲完成时长
            time = time + "视频大小 = "+ formatFileSize(Double.valueOf(clen != null ? clen : "0")) +"\n";
            time = time + "速度高峰值 = "+ formatTraffic(speed[0]) +"\n";
            time = time + "速度低峰值 = "+ formatTraffic(speed[1] != 9999999999L ? speed[1]:0D) +"\n";
            time = time + "平均加载速度 = "+ formatTraffic(rateAt) +"\n";
            time = time + "卡顿次数 = "+ kdCount +"\n";
            time = time + "卡顿时长 = "+ kdTime +" ms \n";

            Log.e(tag, time);


        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return testResult;
    }


    /**
     * 普通文件下载测试
     * @return 下载结果
     */
    public static SpeedTestResult downloadTestSpeed(String url, long duration){
        // Starts with a redirect count of 0. A duration of 0 or less means no time cap, so reading
        // runs to full length, end of stream or timeout.
        return downloadTestSpeed(url, duration, 0);
    }


    /**
     * 普通文件下载测试
     * @return 下载结果
     */
    public static SpeedTestResult downloadTestSpeed(String url, long duration, int count){

        Log.e(tag, "普通文件下载测速");

        SpeedTestResult result = new SpeedTestResult();

        // Preset to 0 so that redirect-cap returns and failures report no speed rather than an
        // unset value.
        result.setDownloadSpeed(0D);
        result.setDownloadUrl(url);

        // Same 10-hop recursion guard as the video tests.
        if(count >= 10){

            Log.e(tag, "302跳转 --> 超过10次返回null");

            return result ;

        }


        Socket socket = null;
        PrintWriter out = null;
        InputStream is = null;
        try {

            HtmlPage page = new HtmlPage(url);
            Log.e(tag, page.getUrl());

            //开始时间
            long start = System.currentTimeMillis();
            result.setStartTime(getTime2(start));

            InetAddress addr = InetAddress.getByName(page.getServer());
            String ip = addr.getHostAddress();
            Log.e(tag, "dns -->" + ip);
            page.setHost(ip);
            page.setDns(page.getServer(), addr);
            long startConn = System.currentTimeMillis();
            long dnsDelay = startConn - start;
            result.setDnsDelay(dnsDelay);


            // For https the handshake happens on the first write, so it falls outside
            // connectDelay.
            socket = getSocket(addr, page.getProtocl(), page.getPort());
            long startRequest = System.currentTimeMillis();
            long connectDelay = startRequest - startConn;
            result.setConnectDelay(connectDelay);

            if (socket.isConnected()) {
                OutputStream os = socket.getOutputStream();
                out = new PrintWriter(os, true);
                sendReqMsg("GET", out, page.getPath(), page.getServer());
            }
            long startHead = System.currentTimeMillis();
            result.setSendRequestDelay(startHead - startRequest);

            is = socket.getInputStream();
            Header header = parseHeader(is);
            page.setHeader(header);
            long endHead = System.currentTimeMillis();
            long firstPackageDelay = endHead - start;
            result.setFirstPackageDelay(firstPackageDelay);

            if(header != null && header.getStatus() != null && header.getStatus().equals("302")){
                String location = header.getLocation();
                if(location != null && location.startsWith("//")){
                    location = page.getProtocl()+":"+location;
                }



                if(location != null && location.startsWith("http")){
                    //重定向到新地址
                    return downloadTestSpeed(location, duration, (count + 1));
                }else if(location != null && location.startsWith("/")){
                    //重定向公用路径
                    sendReqMsg("GET", out, location, page.getServer());
                    header = parseHeader(is);
                    page.setHeader(header);
                }
            }


            //定义缓存
            byte[] b = new byte[1024 * 200];

            double totalLen = 0;  //字节
            double content_length = 0;
            int  i = 0;
            long[] speed = new long[2];
            speed[0] = 0;               //最大网速
            speed[1] = 9999999999L;     //最小网速

            if(header != null && header.getContentLength() != null && header.getContentLength().length() > 0){
                String content_len = header.getContentLength();
                content_length = Double.valueOf(content_len);
                // Long.valueOf throws NumberFormatException on a non-integer header. Unlike the
                // other tests, the catch-all below handles it.
                result.setFileSize(Long.valueOf(content_len));

                while(true)
                {
                    try{
                        if((i = is.read(b)) == -1){
                            break;
                        }
                        totalLen += i;
                        // Elapsed time since start, used both for the speed sample and for the
                        // duration cap.
                        long t2 = System.currentTimeMillis() - start;
                        if(t2 != 0){
                            double d = ((totalLen * 1) * 1000 )/t2;
                            long v = new BigDecimal(d).longValue();
                            speed[0] = ( v > speed[0] ? v : speed[0] );
                            speed[1] = ( v < speed[1] ? v : speed[1] );
                        }

                        // Stops once every byte has been counted, or once duration ms have passed
                        // since start. Example: with duration 10,000, the first read returning 10
                        // s after DNS began ends the test.
                        if(content_length == totalLen){
                            //所有数据已经读取完毕
                            break;
                        }else if(duration > 0 && t2 >= duration){
                            //结束测试
                            break;
                        }
                    }catch (Exception e){
                        // Keeps the failure text on the result. The partial totals are still
                        // reported after the loop.
                        result.setException(e.toString());
                        Log.e(tag, "=====测速过程中异常断开========>" + e.toString());
                        e.printStackTrace();
                        break;
                    }
                }

                long end_read = System.currentTimeMillis();


                long rateAt = 0;

                if(end_read - start > 0){
                    // Example: 3,000,000 bytes over 2,500 ms gives 1,200,000 B/s.
                    double d = ((totalLen * 1) * 1000 )/(end_read - start);
                    rateAt = new BigDecimal(d).longValue();
                }


                // formatTrafficNum reports KB once a value reaches 1000.
                result.setDownloadSize(formatTrafficNum(totalLen));
                result.setDownloadSpeed(formatTrafficNum(rateAt));
                result.setDownloadSpeedHight(formatTrafficNum(speed[0]));
                result.setDownloadSpeedLow(formatTrafficNum(speed[1]));
            }

            out.close();
            is.close();
            socket.close();

            long endReceiveResponse = System.currentTimeMillis();

            result.setReceiveResponseDelay(endReceiveResponse-endHead);



            result.setEndTime(getTime2(endReceiveResponse));

            long endTotalTime = endReceiveResponse - start;

            Log.e(tag, "---耗时--->"+endTotalTime);

            // Converts to seconds as a float. For example, 12,345 ms becomes 12.345.
            result.setTotalTime(endTotalTime/1000F);

            Log.e(tag, result.toString());


        } catch (Exception e) {
            // Closes whatever was opened before the failure. A close that itself fails is printed
            // and ignored, and the partly filled result is still returned.
            try {
                if(out != null) {
                    out.close();
                }
                if(is != null) {
                    is.close();
                }
                if(socket != null) {
                    socket.close();
                }
            }catch (IOException e1){
                e1.printStackTrace();
            }
            e.printStackTrace();
        }

        return result;
    }


    /**
     * http/https 普通加载网页，测试首屏时延
     * @param urlStr 测试的地址
     * @return 打开结果
     */
    public static WebPageTestResult testHtml(String urlStr){
        // Starts with a redirect count of 0.
        return testHtml(urlStr, 0);
    }

    /**
     * http/https 普通加载网页，测试首屏时延
     * @param urlStr 测试的地址
     * @param count 302跳转计数
     * @return 打开结果
     */
    public static WebPageTestResult testHtml(String urlStr, int count){

        WebPageTestResult result = new WebPageTestResult();
        result.setUrl(urlStr);

        // Same 10-hop recursion guard as the other tests.
        if(count >= 10){

            Log.e(tag, "302跳转 --> 超过10次返回null");

            return result;

        }

        Socket socket = null;
        PrintWriter out = null;

        try {

            HtmlPage page = new HtmlPage(urlStr);

            Log.e(tag, page.getUrl());

            String time = urlStr+"\n";



            long start = System.currentTimeMillis();
            result.setStartTime(getTime2(start));

            InetAddress addr = InetAddress.getByName(page.getServer());
            String ip = addr.getHostAddress();
            Log.e(tag, "dns -->" + ip);
            page.setHost(ip);
            page.setDns(page.getServer(), addr);

            long startConn = System.currentTimeMillis();
            long dnsDelay = startConn - start;
            result.setDnsDelay(dnsDelay);






            // The https handshake happens on the first write, so it falls outside connectDelay.
            socket = getSocket(addr, page.getProtocl(), page.getPort());

            long startRequest = System.currentTimeMillis();
            long connectDelay = startRequest - startConn;
            result.setConnectDelay(connectDelay);

            if (socket.isConnected()) {


                OutputStream os = socket.getOutputStream();
                out = new PrintWriter(os, true);

                sendReqMsg("GET", out, page.getPath(), page.getServer());


            }

            long startHead = System.currentTimeMillis();
            result.setSendRequestDelay(startHead - startRequest);

            // Later subresource requests with relative paths reuse this stream through downLoad,
            // so each response must be fully consumed before the next request.
            InputStream is = socket.getInputStream();
            Header header = parseHeader(is);
            page.setHeader(header);


            long endHead = System.currentTimeMillis();
            result.setFirstPackageDelay(endHead - start);

            if(header != null && header.getStatus() != null && header.getStatus().equals("302")){
                String location = header.getLocation();
                if(location != null && location.startsWith("//")){
                    location = page.getProtocl()+":"+location;
                }

                if(location != null && location.startsWith("http")){
                    // Returns the result of the new hop, whose timings start over from its own DNS
                    // lookup.
                    return testHtml(location, (count + 1));
                }else if(location != null && location.startsWith("/")){
                    // Requests the root-relative path on the same connection and parses its header
                    // from the same stream.
                    sendReqMsg("GET", out, location, page.getServer());
                    header = parseHeader(is);
                    page.setHeader(header);
                }

            }


            // recevResponse reads the body in chunked, Content-Length or read-until-close mode and
            // gunzips it when marked. That fully consumes the body, so later requests on this
            // stream start at a response header.
            page.setContent(recevResponse(is,header));

            Log.e(tag, "响应内容-->" + page.getContent());

            //响应数据结束时间  用于做页面耗时抓包估算用
            long endReceiveResponse = System.currentTimeMillis();
            result.setReceiveResponseDelay(endReceiveResponse-endHead);

            // Runs from DNS start to the end of the main document body, before any subresource is
            // fetched.
            long pageOpenDelay = endReceiveResponse - start;
            //页面打开速度
            result.setPageOpenDelay(pageOpenDelay);

            if(header != null && header.getContentType() != null && header.getContentType().contains("text/")){
                Document doc = Jsoup.parse(page.getContent());
                // Fetches stylesheets in document order, matching rel case-insensitively, one at a
                // time and synchronously.
                Elements links = doc.select("link");
                int len = links.size();
                for(int i = 0;i < len;i++){
                    Element link = links.get(i);
                    String rel = link.attr("rel");
                    if(rel.equalsIgnoreCase("stylesheet")){
                        String href = link.attr("href");
                        Log.e(tag, "Link.href=" + href);
                        downLoad(page, href, out, is);
                    }

                }

                // Scripts with a non-blank src are fetched. Inline scripts have an empty src and
                // are skipped.
                Elements elements = doc.select("script");
                len = elements.size();
                for(int i = 0;i < len;i++){
                    Element link = elements.get(i);
                    String src = link.attr("src");
                    if(src != null && src.trim().length() > 0){
                        Log.e(tag, "script.src=" + src);
                        downLoad(page,src,out,is);

                    }
                }



                // Fetches both src and the lazy-load data-src, so an image carrying both triggers
                // two downloads.
                elements = doc.select("img");
                len = elements.size();
                for(int i = 0;i < len;i++){
                    Element link = elements.get(i);

                    String src = link.attr("src");
                    String dataSrc = link.attr("data-src");

                    if(src != null && src.trim().length() > 0){
                        Log.e(tag, "img.src=" + src);
                        downLoad(page,src,out,is);
                    }


                    if(dataSrc != null && dataSrc.trim().length() > 0){
                        Log.e(tag, "img.data-src=" + dataSrc);
                        downLoad(page,dataSrc,out,is);
                    }


                }


                // For pic elements, the element's text content is taken as the URL.
                elements = doc.select("pic");
                len = elements.size();

                for(int i = 0; i < len; i++){
                    Element link = elements.get(i);
                    String src = link.text();
                    if(src != null && src.trim().length() > 0){
                        Log.e(tag, "img.pic=" + src);
                        downLoad(page,src,out,is);
                    }


                }

            }else{
                // Non-text bodies are written to a file named after the page.
                Log.wToFile2(page.getByteContent(),page.getFileName());
            }









            out.close();
            is.close();
            socket.close();

            long end2 = System.currentTimeMillis();

            result.setEndTime(getTime2(end2));
            // First-screen delay covers the main page and every subresource fetched above, one
            // after another.
            result.setFirstScreenDelay(end2 - start);

            time = time + "开始时间: "+ getTime2(start) +"\n";
            time = time + "结束时间: "+ getTime2(end2) +"\n";
            time = time + "DNS解析时延 = "+ dnsDelay + " ms\n" +
                    "建立链接时延 = "+ connectDelay + " ms\n" +
                    "发送请求时延 = "+ (startHead - startRequest) + " ms\n" +
                    "接收响应时延 = "+ (endReceiveResponse - startHead) + " ms\n" +
                    "首包时延 = "+ (startHead - start)+" ms\n" +
                    "页面打开时延 = "+ pageOpenDelay +" ms\n" +
                    "首屏时延 = "+ (end2-start)+" ms\n";

            Log.e(tag, ip);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * Fetches one subresource and saves it to a file. Root or relative paths go over the page's
     * existing connection through out and is. Absolute and protocol-relative URLs open a separate
     * socket, using the page's DNS cache.
     */
    private static void downLoad(HtmlPage page ,String url, PrintWriter out,InputStream is){
        Log.e(tag, "原始下载地址: "+ url);
        try {
            // Absolute URLs skip this block and are handled by the absolute branch further down.
            if(url.startsWith("http")){

            }else{
                // A protocol-relative URL becomes absolute here and then also continues to the
                // absolute branch.
                if(url.startsWith("//")){
                    url = page.getProtocl()+":"+url;
                    Log.e(tag, "url = " + url);
                }else{
                    String path = url;
                    if(!url.startsWith("/")){
                        // Relative paths are resolved against the server root, not the page's
                        // directory, so "css/a.css" becomes "/css/a.css".
                        path = "/" + url;   //需要增加/
                    }
                    // Reuses the main connection. This works only because the previous response on
                    // it was read to its end, so parseHeader starts at the new status line.
                    sendReqMsg("GET", out, path, page.getServer());

                    Header header = parseHeader(is);

                    byte[]  b = recevResponse(is,header);
                    // Built from the path only to derive a file name for saving.
                    HtmlPage page2 = new HtmlPage(url);
                    Log.e(tag, "download success !");

                    if(Log.wToFile2(b,page2.getFileName())){
                        Log.e(tag, "save success !");
                    }else{
                        Log.e(tag, "save success !");
                    }


                    return;

                }
            }

            if(url.startsWith("http")){
                HtmlPage page2 = new HtmlPage(url);
                Log.e(tag, "page.getServer() = " + page2.getServer());
                // Looks up the host in the page's cache first and stores new results, so each
                // distinct host is resolved only once per page test.
                InetAddress addr=page.getDns(page2.getServer());
                if(addr == null){
                    addr = InetAddress.getByName(page2.getServer());
                    page.setDns(page2.getServer(), addr);
                    String ip=addr.getHostAddress();
                    Log.e(tag, "dns ====-->" + ip);
                }
                // A new connection is opened for each absolute resource and closed at the end of
                // this branch.
                Socket socket = getSocket(addr,page2.getProtocl(), page2.getPort());
                PrintWriter socketOut = null;
                if(socket.isConnected()){

                    OutputStream os = socket.getOutputStream();
                    socketOut = new PrintWriter(os, true);
                    InputStream socketIn = socket.getInputStream();
                    sendReqMsg("GET", socketOut, page2.getPath(), page2.getServer());

                    Log.e(tag, "socket.isConnected()=" + socket.isConnected());

                    Header header = parseHeader(socketIn);
                    byte[]  b = recevResponse(socketIn,header);
                    Log.e(tag, "download success !");
                    Log.wToFile2(b,page2.getFileName());

                }

                if(socketOut!=null){
                    socketOut.close();
                }
                socket.close();
            }




        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * 建立连接，连接及读取超时 5秒
     */
    private static Socket getSocket(InetAddress addr,String protocl,int port) throws KeyManagementException, NoSuchAlgorithmException, IOException{
        // Only the exact lowercase string "https" selects TLS. Any other protocol value gets a
        // plain TCP socket.
        Socket socket = null;
        if("https".equals(protocl)){
            socket = getHttpsSocket(addr,port);
        }else{

            socket = new Socket();
            // SO_REUSEADDR takes effect only if set before the socket binds, which is why it
            // precedes connect.
            socket.setReuseAddress(true);
            // Connects to the numeric address already resolved, so no second DNS lookup happens
            // here.
            SocketAddress socketAddress = new InetSocketAddress(addr.getHostAddress(),port);
            socket.connect(socketAddress,SOCKET_TIME_OUT);
            //超时 5秒
            socket.setSoTimeout(SOCKET_TIME_OUT);
        }

        return socket;
    }

    private static Socket getHttpsSocket(InetAddress addr,int port) throws IOException, NoSuchAlgorithmException, KeyManagementException{

        // init with three nulls makes the context use the JSSE default key managers, default trust
        // managers and default SecureRandom.
        SSLContext sslContext = SSLContext.getInstance("SSL");
        //使用系统默认的证书校验
        sslContext.init(null, null, null);
        SocketFactory sf = sslContext.getSocketFactory();
        SSLSocket socket = (SSLSocket) sf.createSocket();
        // An address obtained from getByName(host) keeps that host name. One built from an IP
        // literal may trigger a reverse lookup here.
        String host = addr.getHostName();
        SSLParameters sslParameters = socket.getSSLParameters();
        // With the "HTTPS" algorithm, the handshake checks that the server certificate names match
        // host.
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
        // SNI is sent only for a real host name. When the name equals the numeric address, no
        // server name is set.
        if (host != null && !host.equals(addr.getHostAddress())) {
            sslParameters.setServerNames(Collections.singletonList(new SNIHostName(host)));
        }
        socket.setSSLParameters(sslParameters);
        socket.setReuseAddress(true);
        SocketAddress socketAddress = new InetSocketAddress(addr.getHostAddress(),port);
        // The handshake is not run here. SSLSocket starts it on the first read or write.
        socket.connect(socketAddress,SOCKET_TIME_OUT);
        //超时 5秒
        socket.setSoTimeout(SOCKET_TIME_OUT);




        return socket;
    }

    /**
     * mathed appears only in the log; the request line always says GET. The keep-alive header lets
     * redirects and subresources reuse this connection.
     */
    private static void sendReqMsg(String mathed, PrintWriter out,String path,String server){
        Log.e(tag, "mathed="+mathed+"   path="+path+"   domain="+server);
        // Of the encodings offered, recevResponse decodes only gzip. A body in any other encoding
        // is returned as received.
        out.println("GET "+path+" HTTP/1.1\r\n" +
                "Host: "+server+"\r\n" +
                "Accept: text/html,text/css,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8,alipay/un;q=0.1\r\n" +
                "Accept-Encoding: gzip,deflate\r\n" +
                "Accept-Language: zh-CN,en-US;q=0.8\r\n" +
                "Cache-Control: no-cache\r\n" +
                "Connection: keep-alive\r\n" +
                "User-Agent: Mozilla/5.0(Linux;Android 7.0; MHA-AL00 Build/HUAWEIMHA-AL100) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Mobile Safari/534.30\r\n\r\n");
        out.flush();
    }

    private static Header parseHeader(InputStream in)throws IOException{

        // Reads one byte per call so that nothing past the blank line is consumed. The body must
        // remain on the stream for the callers.
        int i = -1;
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        List<String> list = new ArrayList<String>();
        while((i = in.read()) != -1){
            bos.write(i);
            //读到换行符，得到一行头信息
            if('\n' == i){

                // Decoded with the platform default charset. Each stored line keeps its trailing
                // CRLF.
                String title = new String(bos.toByteArray());
                Log.e(tag, "titles.size = "+list.size()+"   Header---->"+title.trim());
                list.add(title);
                bos.reset();

                // Requiring at least two lines means a blank line arriving before the status line
                // is stored and does not end parsing.
                if(list.size() >= 2 && title.equals("\r\n")){
                    //已经获取  http header 头消息完毕
                    Log.e(tag, "Header 读取结束");
                    break;
                }
            }
        }
        // At end of stream before the blank line, the lines read so far are parsed. An empty
        // stream gives an empty list, and parseHeader returns null.
        return parseHeader(list);
    }
    private static Header parseHeader(List<String> titles){
        if(titles != null && titles.size() > 0){
            Header header = new Header();
            // Splits the status line on spaces: "HTTP/1.1 302 Found" gives protocol "HTTP/1.1" and
            // status "302".
            String  heads = titles.get(0);
            if(heads != null && heads.trim().length() > 0){
                String header01[] = heads.split(" ");
                if(header01 != null && header01.length >= 2){
                    header.setHeader("protocol", header01[0].trim());
                    header.setHeader("status", header01[1].trim());
                }
            }
            // Removes the status line from the caller's list so that the loop sees only header
            // fields.
            titles.remove(0);


            for (String title : titles) {
                if(title.equals("") || title.equals("\r\n")){
                    continue;
                }
                if(title.contains(":")){
                    String key = title.substring(0,title.indexOf(":"));
                    String value = title.substring(title.indexOf(":")+1);
                    header.setHeader(key.trim(), value.trim());
                }
            }
            return header;
        }else{
            return null;
        }
    }

    private static byte[] recevResponse(InputStream in, Header header) throws IOException{
        byte[] b = new byte[1024*200];
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        int len = 0,i;
        // A null header leaves both encodings empty, which sends the read into read-until-close
        // mode without decompression.
        String Transfer_Encoding = header==null ? "" : header.getTransferEncoding();
        String Content_Encoding = header==null ? "" : header.getContentEncoding();
        Log.e(tag, "Transfer-Encoding---->"+Transfer_Encoding);
        Log.e(tag, "Content-Encoding----->"+Content_Encoding);


        // Only the exact value "chunked" selects chunk decoding. A list such as "gzip, chunked"
        // falls through to the other modes.
        if(Transfer_Encoding != null && "chunked".equals(Transfer_Encoding)){
            //分块传输的数据

            os = parseChunk(in);

        }else{
            String content_length = header==null ? null :header.getContentLength();
            if(content_length != null && content_length.length() > 0){
                // Integer.valueOf throws NumberFormatException for lengths above Integer.MAX_VALUE
                // or for non-numeric text.
                len = Integer.valueOf(content_length);

                // A zero length reads nothing, leaving the stream positioned for the next
                // response.
                if(len > 0){
                    int total = 0;
                    while( (i = in.read(b)) != -1 ){
                        os.write(b,0,i);
                        total += i;
                        // Stops as soon as exactly len bytes have been collected.
                        if(len == total){
                            break;
                        }
                    }
                }

            }else{
                //无长度的响应体读到连接关闭
                while( (i = in.read()) != -1 ){
                    // With no length, reading continues until the server closes the connection or
                    // the 5 s read timeout throws.
                    os.write(i);
                }
            }

        }
        byte[] data = os.toByteArray();

        // Decompression runs after de-chunking, on the complete body.
        if("gzip".equals(Content_Encoding)){
            data = ungzip(data);
        }

        return data;

    }

    /**
     * Because the recursive call writes into the same stream object, a failure partway through
     * still returns the chunks collected before it.
     */
    private static ByteArrayOutputStream parseChunk(InputStream in){
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            out = parseChunk(out,in);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return out;
    }
    
    /**
     * Each call reads one line, skipping CR and stopping at LF. A hex size line reads that many
     * bytes: "1a" reads 26 bytes. The CRLF after a chunk's data reaches the next call as a blank
     * line, which only recurses, so each data chunk takes two calls.
     */
    private static ByteArrayOutputStream parseChunk(ByteArrayOutputStream out, InputStream in) throws IOException{
        ByteArrayOutputStream _out = new ByteArrayOutputStream();
        int i;
        //读取一行，得到块长度(16进制)
        while((i = in.read()) != -1){
            
            if('\r' == i){
                continue;
            }
            if('\n' == i){
                break;
            }else{
                _out.write(i);
            }
        }
        // End of stream in the middle of a size line ends decoding with the data collected so far.
        if(i == -1){
            return out;
        }
        // A size line carrying ";" extensions is not valid hex, so parseInt throws. The wrapper
        // above catches that.
        if( !"".equals(new String(_out.toByteArray()).trim()) ){
            int len = Integer.parseInt(new String(_out.toByteArray()).trim(),16);
            // The zero-size chunk ends decoding at once. Any trailer or final CRLF after it stays
            // unread on the stream.
            if(len == 0){
                return out;
            }
            // Copies byte by byte and stops early if the stream ends inside a chunk.
            for (int j = 0; j < len && (i = in.read()) != -1; j++) {
                out.write(i);
            }
        }

        return parseChunk(out, in);
    }
    
    
    
    
    /**
     *  解压缩
     */
    private static byte[] ungzip(byte[] buf) throws IOException{
        // Decompresses the whole buffer in memory. Data that is not in gzip format makes
        // GZIPInputStream throw an IOException.
        int BUFFER = 1024;
        GZIPInputStream zin = new GZIPInputStream(new ByteArrayInputStream(buf));
        BufferedInputStream in = new BufferedInputStream(zin);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int len;
        byte[] b = new byte[BUFFER];
        while((len=in.read(b)) != -1){
            out.write(b, 0, len);
        }
        return out.toByteArray();
    }

    private static String getTime2(long l){
        // A new formatter per call means no SimpleDateFormat instance, which is not thread-safe,
        // is shared between tests. The pattern gives local time with milliseconds after a space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
        return sdf.format(new Date(l));
    }
}
