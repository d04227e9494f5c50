/*
 * Turns a finished placemark request into exactly one message for the handler. On status 1030 with
 * data, it parses the stream as an XML placemark and sends either the placemark or a result
 * wrapping it. Every other path sends a PlacemarkResult carrying a code.
 */
package com.nhn.android.maps.opt;

import android.os.Message;

import com.nhn.android.maps.nmapmodel.NMapPlacemark;

import java.io.InputStream;

class PlacemarkCallback extends CallbackHandler {
	public PlacemarkCallback() {}

	@Override
	public void callbackFunc(Object data, int arg, int status) {
		if (data != null && status == 1030) {
			final InputStream iStream = (InputStream) data;
			NMapPlacemark placemark = null;
			try {
				final XmlPlacemarkParser parser = new XmlPlacemarkParser(iStream, 2);
				placemark = (NMapPlacemark)parser.parse();
			} catch (Exception e) {
				// a failed parse is reported below as a null placemark
			} finally {
				// The stream is closed whether or not parsing succeeded, and a failure to close is
				// ignored.
				try {
					iStream.close();
				} catch (Exception e) {
				}
			}
			
			if (placemark != null) {
				// A placemark that carries errInfo is wrapped in a PlacemarkResult, while one
				// without errInfo is sent as it is.
				if (placemark.errInfo != null) {
					PlacemarkResult result = new PlacemarkResult(placemark);
					final Message msg = Message.obtain(handler, messageWhat, result);
					handler.sendMessage(msg);
				} else {
					final Message msg = Message.obtain(handler, messageWhat, placemark);
					handler.sendMessage(msg);
				}
			} else {
				PlacemarkResult result = new PlacemarkResult(1125, null);
				final Message msg = Message.obtain(handler, messageWhat, result);
				handler.sendMessage(msg);
			}
		} else {
			PlacemarkResult result = new PlacemarkResult(status, null);
			final Message msg = Message.obtain(handler, messageWhat, result);
			handler.sendMessage(msg);
		}

	}
}
