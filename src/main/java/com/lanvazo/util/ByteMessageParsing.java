/*
 * Splits an incoming byte stream into text frames that start with '^' and end with '!', and queues
 * each frame's content in arrival order. Framing state lives in fields, so a frame split across
 * calls to addMessage is joined: "^AB!^C" followed by "D!" queues "AB" and then "CD".
 * getBottomMessage hands frames out oldest first.
 */
package com.lanvazo.util;

import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class ByteMessageParsing {
	private Vector<String> msg = null;
	private List<Byte> byteBuffer;
	private boolean bStx;
	private boolean bEtx;
	private byte startLandMark;
	private byte endLandMark;

	public ByteMessageParsing() {
		msg = new Vector<String>();
		byteBuffer = new LinkedList<Byte>();
		bStx = false;
		bEtx = false;

		startLandMark = '^';
		endLandMark = '!';

	}
	
	/**
	 * Removes and returns the oldest queued frame, or null when none is waiting.
	 */
	public String getBottomMessage() {
		String returnStr = null;
		if (msg.size() != 0) {
			
			returnStr = msg.remove(0);
			Log.i("getMessage",returnStr);

		}
		return returnStr;
	}

	public void addMessage(byte[] messages) {
		
		Log.i("Addmessage",new String (messages));
		if (messages.length > 0) {
			for (int i = 0; i < messages.length; i++) {
				
				// A start mark begins collecting but does not empty bytes already buffered.
				if(messages[i] == startLandMark){
					bStx = true;
					bEtx = false;
				}
				else{
					if (messages[i] == endLandMark) {
						bStx = false;
						bEtx = true;
					}
					// On '!' the buffered bytes become a string in the platform default charset,
					// are queued, and the buffer resets. The marks are never stored, and a '!'
					// with no '^' before it queues an empty string.
					if(bEtx)
					{
						Byte[] bufferedBytes = byteBuffer
								.toArray(new Byte[byteBuffer.size()]);
						byte[] messageBytes = new byte[bufferedBytes.length];
						for (int j = 0; j < bufferedBytes.length; j++) {
							
							messageBytes[j] = bufferedBytes[j];
						}
						String readMessage = new String(messageBytes);
						Log.i("addMessage",readMessage);
						msg.add(readMessage);
						
						byteBuffer.clear();
						bEtx = false;
						bStx = false;
						
					}
					// Bytes outside a frame are dropped.
					if(bStx)
					{
						byteBuffer.add(messages[i]);
					}
				}
			
			}
		}
		
		
	}
}
