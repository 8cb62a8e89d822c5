package com.CyvaNex.codigo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host setup: the robot's side of each RFCOMM socket the app opens, so tests read what the robot
 * receives. (Robolectric registers a receiver's repeated equal filter twice, where Android keeps
 * one, so a broadcast may reach the app twice here.)
 */
@Implements(BluetoothDevice.class)
public class RobotShadow extends ShadowBluetoothDevice {
    static final List<BluetoothSocket> sockets = new CopyOnWriteArrayList<BluetoothSocket>();
    static final List<UUID> uuids = new CopyOnWriteArrayList<UUID>();

    /** A fresh socket each time, as a real device gives (Robolectric's own shares one). */
    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        uuids.add(uuid);
        sockets.add(socket);
        return socket;
    }
}
