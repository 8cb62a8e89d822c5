/*
 * Keeps one Bluetooth serial link to the robot and reports every change through the handler given
 * at construction. connect() cancels any earlier attempt or link and starts a ConnectThread. When
 * that thread's socket opens, connected() hands the streams to a ConnectedThread, which reads
 * until the link ends, while write() sends through that same thread object from the caller's
 * thread. Both worker threads call back into synchronized methods that first check the caller is
 * still the current thread, so a cancelled or replaced attempt cannot change the state. mState and
 * the two thread fields are guarded by this object's lock.
 */
package com.CyvaNex.codigo;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The link to the robot: one RFCOMM socket on the Serial Port Profile. connect() links on its own
 * thread; once linked, another thread reads the robot's bytes while write() sends on the link.
 * Everything is reported through the handler with CodigoApplication's message codes.
 */
public class BluetoothChatService {
    private static final String TAG = "BluetoothChatService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    // Connection states
    public static final int STATE_NONE = 0;
    /**
     * STATE_LISTEN here only means idle after start() or a failure; nothing in this class accepts
     * incoming connections.
     */
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final BluetoothAdapter mAdapter;
    private final Handler mHandler;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;
    /**
     * Read and written only under this object's lock; setState() also posts each new value to the
     * handler as arg1 of MESSAGE_STATE_CHANGE.
     */
    private int mState = STATE_NONE;

    public BluetoothChatService(Context context, Handler handler) {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = handler;
    }

    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(CodigoApplication.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any link or link attempt and waits for the next connect (STATE_LISTEN).
     */
    public synchronized void start() {
        cancelThreads();
        setState(STATE_LISTEN);
    }

    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        // The state is set after the thread starts, but connected() and failed() need this same
        // lock, so the thread's report waits until connect() returns and the handler always sees
        // STATE_CONNECTING first.
        setState(STATE_CONNECTING);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * Sends the bytes on the link; does nothing unless linked.
     */
    public void write(byte[] out) {
        ConnectedThread connected;
        // The state check and the field read happen under the lock, but the write itself runs
        // outside it, so a blocking socket write does not hold up connect(), stop() or the worker
        // callbacks.
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            connected = mConnectedThread;
        }
        // If the link is cancelled after the lock is released, the write fails inside
        // ConnectedThread.write and is only logged.
        connected.write(out);
    }

    /**
     * Callers must hold the lock, and every caller here is synchronized; closing the sockets is
     * what ends the worker threads, since their blocking connect() or read() then throws.
     */
    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private synchronized void connected(ConnectThread from, BluetoothSocket socket, InputStream in,
                                        OutputStream out, BluetoothDevice device) {
        // A stale ConnectThread that finishes after connect() or stop() has replaced or cleared it
        // gets its new socket closed here, so no second link stays open.
        if (mConnectThread != from) {
            closeQuietly(socket);
            return;
        }
        // Clearing the field means a later cancelThreads() closes only the live link and not the
        // socket already handed on.
        mConnectThread = null;
        mConnectedThread = new ConnectedThread(socket, in, out);
        mConnectedThread.start();

        // The device name is posted before the state change, so the handler has the name by the
        // time it handles STATE_CONNECTED.
        report(CodigoApplication.MESSAGE_DEVICE_NAME, CodigoApplication.DEVICE_NAME, device.getName());
        setState(STATE_CONNECTED);
    }

    /**
     * A link attempt failed or a link was lost: tells the user and goes back to STATE_LISTEN, unless
     * the thread was already replaced or stopped.
     */
    private synchronized void failed(Thread from, String text) {
        // Both fields are null after stop(), so a thread that fails after stop() reports nothing
        // and STATE_NONE stays in place.
        if (from != mConnectThread && from != mConnectedThread) return;
        report(CodigoApplication.MESSAGE_TOAST, CodigoApplication.TOAST, text);
        // start() runs under the same lock, since Java locks are re-entrant, and cancels the
        // failing thread too, closing its socket.
        start();
    }

    private void report(int what, String key, String value) {
        Message msg = mHandler.obtainMessage(what);
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    private static void closeQuietly(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            Log.e(TAG, "close failed", e);
        }
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mDevice;
        /**
         * Volatile because cancel() reads it on the thread calling connect() or stop() while run()
         * assigns it here; if cancel() runs before the socket exists, nothing is closed and
         * connected() later discards the socket instead.
         */
        private volatile BluetoothSocket mSocket;

        ConnectThread(BluetoothDevice device) {
            mDevice = device;
        }

        @Override
        public void run() {
            // Discovery slows a connection down
            if (mAdapter != null) mAdapter.cancelDiscovery();
            InputStream in;
            OutputStream out;
            try {
                mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until linked or failed; closing mSocket from cancel() makes it throw, and
                // failed() then ignores this thread because it is no longer current.
                mSocket.connect();
                in = mSocket.getInputStream();
                out = mSocket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "connect failed", e);
                failed(this, "Unable to connect device");
                return;
            }
            // The open socket passes to connected(), which either starts a ConnectedThread with it
            // or closes it.
            connected(this, mSocket, in, out, mDevice);
        }

        void cancel() {
            if (mSocket != null) closeQuietly(mSocket);
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mSocket;
        private final InputStream mInStream;
        private final OutputStream mOutStream;

        ConnectedThread(BluetoothSocket socket, InputStream in, OutputStream out) {
            mSocket = socket;
            mInStream = in;
            mOutStream = out;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            try {
                // read() blocks for at least one byte and returns -1 at end of stream, which ends
                // the loop; a closed socket throws instead, and both paths fall through to
                // failed().
                for (int bytes; (bytes = mInStream.read(buffer)) >= 0; ) {
                    // arg1 holds how many bytes are valid, and the array is cloned because the
                    // next read overwrites buffer before the handler may have run; a 5-byte read
                    // posts a 1024-byte copy with arg1 5.
                    mHandler.obtainMessage(CodigoApplication.MESSAGE_READ, bytes, -1, buffer.clone())
                            .sendToTarget();
                }
            } catch (IOException e) {
                Log.e(TAG, "link lost", e);
            }
            failed(this, "Device connection was lost");
        }

        void write(byte[] buffer) {
            try {
                mOutStream.write(buffer);
                mOutStream.flush();
                // The caller's own array is posted, and only after the bytes are flushed; a failed
                // write posts nothing.
                mHandler.obtainMessage(CodigoApplication.MESSAGE_WRITE, -1, -1, buffer).sendToTarget();
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
            }
        }

        void cancel() {
            closeQuietly(mSocket);
        }
    }
}
