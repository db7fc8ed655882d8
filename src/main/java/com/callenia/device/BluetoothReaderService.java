/*
 * Runs one RFCOMM link to a classic Bluetooth sonar and reports what happens on it through a
 * single Handler. connect() drops any old link, reports CONNECTING and opens the socket on a new
 * thread. On success connected() sends the device name, reports CONNECTED and starts a
 * ConnectedThread that cuts the input into 20-byte frames. A read failure is reported as
 * LOSTCONNECT unless cancel() closed the socket on purpose. mState and mConnectedThread are shared
 * by the caller, connect and reader threads, so they are touched under this object's monitor, and
 * write() goes through whichever reader thread is current.
 */
package com.callenia.device;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Serial (RFCOMM) link to a classic Bluetooth sonar. It reads the device's 20-byte frames on a
 * thread of its own and tells its handler: what 1 with the new state in arg1 (the DEVSTATE_*
 * values of BluetoothReader), what 2 with each frame as a byte[], what 4 with the device's name
 * under "device_name".
 */
public class BluetoothReaderService {
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static final int FRAME_SIZE = 20;

	private final Handler mHandler;
	private int mState = BluetoothReader.DEVSTATE_NONE;
	private ConnectedThread mConnectedThread;

	public BluetoothReaderService(Context context, Handler handler) {
		mHandler = handler;
	}

	private synchronized void setState(int state) {
		mState = state;
		// This is synchronized and runs on the caller, connect and reader threads alike, so every
		// state change reaches the handler as a what-1 message. arg2 is not used.
		mHandler.obtainMessage(1, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	/** Drops any connection and waits idle for connect(). */
	public synchronized void start() {
		stop();
	}

	private void dropConnection() {
		if (mConnectedThread != null) {
			// Closing the socket makes the reader's blocking read throw, which ends its run().
			// mCanceled is set first, so that ending is not reported as a lost link.
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	public synchronized void stop() {
		dropConnection();
		setState(BluetoothReader.DEVSTATE_NONE);
	}

	public synchronized void connect(final BluetoothDevice device) {
		// The old link is dropped before CONNECTING is reported, so its reader ends quietly
		// instead of reporting LOSTCONNECT over the new attempt.
		dropConnection();
		setState(BluetoothReader.DEVSTATE_CONNECTING);
		// socket.connect() blocks until the device answers or fails, so it runs off the caller's
		// thread.
		new Thread() {
			@Override
			public void run() {
				try {
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
					socket.connect();
					connected(socket, device);
				} catch (IOException e) {
					// Any IOException from creating the socket, connecting it or getting its
					// streams in connected() ends up here as UNCONNECT.
					setState(BluetoothReader.DEVSTATE_UNCONNECT);
				}
			}
		}.start();
	}

	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device)
			throws IOException {
		// The ConnectedThread constructor throws if the socket's streams cannot be obtained, and
		// that exception reaches connect's catch block.
		mConnectedThread = new ConnectedThread(socket);
		Message msg = mHandler.obtainMessage(4);
		Bundle bundle = new Bundle();
		bundle.putString("device_name", device.getName());
		msg.setData(bundle);
		mHandler.sendMessage(msg);
		// CONNECTED is posted before the reader starts. The handler therefore sees the name, then
		// the state, and only then the frames.
		setState(BluetoothReader.DEVSTATE_CONNECTED);
		mConnectedThread.start();
	}

	public void write(byte[] out) {
		ConnectedThread thread;
		// Only the reference is read under the lock. A blocking write then does not hold the
		// monitor that connect() and stop() need.
		synchronized (this) {
			thread = mConnectedThread;
		}
		if (thread != null) {
			thread.write(out);
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;
		private final InputStream mInStream;
		private final OutputStream mOutStream;
		/**
		 * This is volatile because cancel() sets it on one thread while the reader thread checks
		 * it in its catch block.
		 */
		private volatile boolean mCanceled = false;

		ConnectedThread(BluetoothSocket socket) throws IOException {
			mSocket = socket;
			mInStream = socket.getInputStream();
			mOutStream = socket.getOutputStream();
		}

		@Override
		public void run() {
			byte[] frame = new byte[FRAME_SIZE];
			int size = 0;
			try {
				while (true) {
					// Each read only asks for the bytes still missing from the current frame. A
					// frame that arrives as 7 bytes and then 13 brings size to 7 and then 20, and
					// yields one frame. Frames are cut by count alone, with no header check here.
					int n = mInStream.read(frame, size, FRAME_SIZE - size);
					if (n < 0) {
						throw new IOException("the device closed the link");
					}
					size += n;
					if (size == FRAME_SIZE) {
						// The buffer is refilled for the next frame at once, so the handler gets a
						// copy that later reads cannot overwrite.
						mHandler.obtainMessage(2, FRAME_SIZE, -1, frame.clone()).sendToTarget();
						size = 0;
					}
				}
			} catch (IOException e) {
				// A close from cancel() also lands here. Only a failure the service did not cause
				// is reported.
				if (!mCanceled) {
					setState(BluetoothReader.DEVSTATE_LOSTCONNECT);
				}
			}
		}

		void write(byte[] buffer) {
			try {
				mOutStream.write(buffer);
				mOutStream.flush();
			} catch (IOException e) {
				// a lost link is reported by the reading side
			}
		}

		void cancel() {
			mCanceled = true;
			try {
				mSocket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
