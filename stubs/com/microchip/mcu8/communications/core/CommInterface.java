/*
 * Stand-in for the host's communication library: the USB link to the bridge device.
 * Each call moves one report and returns the number of bytes moved, 65 for a full
 * report and 0 when the device is gone.
 */
package com.microchip.mcu8.communications.core;

import com.microchip.mplab.comm.MPLABCommCompletionInterface;

public interface CommInterface {

    int __rawWrite(byte[] packet, MPLABCommCompletionInterface completionHandler, int timeoutMS);

    int __rawRead(byte[] buffer, MPLABCommCompletionInterface completionHandler, int timeoutMS);
}
