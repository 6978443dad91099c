/*
 * Thread that reads datagrams from a socket set by the caller and splits each one into an int type
 * and a UTF-8 message for the listener. It stops when stopped or when receive fails, and then
 * closes the socket.
 */
package com.evtatix.inesdk;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

import com.evtatix.inesdk.support.Logger;

class UdpReceiver extends Thread {
	private boolean running = true;
    public DatagramSocket socket = null;
    public StatusListener listener = null;

    public void stopReceiving() {
    	this.running = false;
    }
    
    @Override
    public void run(){
    	byte tb[] = new byte[2000];
        DatagramPacket packet = new DatagramPacket(tb, 2000);
        if(socket == null)
        	return;
        
		try {
			
			while(this.running){
				socket.receive(packet);
				// The first four bytes form a little-endian type. The message starts at byte 4 and
				// omits the datagram's last byte, so a 10-byte packet yields a 5-byte message.
				int type = (tb[0] & 0xFF) | ((tb[1] & 0xFF)<<8) | 
                        ((tb[2] & 0xFF)<<16) | ((tb[3] & 0xFF)<<24);
                tb[packet.getLength()] = 0;
                String message = new String(tb, 4, packet.getLength()-4-1, "UTF-8");
                
                if(this.listener != null){
                	this.listener.onMessage(type, message);
                }
			}
			
            
            
		} catch (Exception e) {
			 Logger.error("haha 444",e.toString());
		}
		

        socket.close();
    }

}
