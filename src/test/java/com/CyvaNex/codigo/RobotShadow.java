package com.CyvaNex.codigo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Host setup: the robot's side of each RFCOMM socket the app opens, so tests read what the robot
 * receives.
 */
@Implements(BluetoothDevice.class)
public class RobotShadow extends ShadowBluetoothDevice {
    static final List<BluetoothSocket> sockets = new CopyOnWriteArrayList<BluetoothSocket>();
    static final List<UUID> uuids = new CopyOnWriteArrayList<UUID>();

    @Implementation
    @Override
    protected BluetoothSocket createRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = super.createRfcommSocketToServiceRecord(uuid);
        uuids.add(uuid);
        sockets.add(socket);
        return socket;
    }
}
