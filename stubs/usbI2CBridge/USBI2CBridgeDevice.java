/*
 * Plain stand-in of the USB-to-I2C bridge device, for running the library without
 * the hardware. It answers each 64-byte request written to it with one 64-byte
 * reply on the next read, and holds one I2C target at the address it is given.
 */
package usbI2CBridge;

import java.util.Arrays;

import com.microchip.mcu8.communications.core.CommInterface;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

public class USBI2CBridgeDevice implements CommInterface {

    // Engine state of an address that got no acknowledge
    static final byte ADDRESS_NOT_ACKNOWLEDGED = 0x25;

    int targetAddress;
    byte[] targetData = new byte[0];
    byte[] bytesTaken = new byte[0];
    byte engineState = 0;
    byte[] reply = new byte[64];

    public USBI2CBridgeDevice(int targetAddress) {
	this.targetAddress = targetAddress;
    }

    public int __rawWrite(byte[] packet, MPLABCommCompletionInterface completionHandler, int timeoutMS) {
	reply = new byte[64];
	reply[0] = packet[0];

	switch (packet[0])
	    {
	    case (byte)0x90: // write
	    case (byte)0x91: // read
		if (((packet[3] & 0xFF) >> 1) != targetAddress)
		    engineState = ADDRESS_NOT_ACKNOWLEDGED;
		else
		    {
		    engineState = 0;
		    if (packet[0] == (byte)0x90)
			targetData = Arrays.copyOfRange(packet, 4, 4 + packet[1]);
		    else
			bytesTaken = Arrays.copyOf(targetData, Math.min(packet[1], targetData.length));
		    }
		reply[2] = engineState;
		break;

	    case 0x40: // get data
		reply[2] = engineState;
		reply[3] = (byte)bytesTaken.length;
		System.arraycopy(bytesTaken, 0, reply, 4, bytesTaken.length);
		break;

	    case 0x10:
		if (packet[2] == 0x10) // stop: back to idle
		    {
		    engineState = 0;
		    bytesTaken = new byte[0];
		    }
		else // status
		    reply[8] = engineState;
		break;
	    }
	return 65;
    }

    public int __rawRead(byte[] buffer, MPLABCommCompletionInterface completionHandler, int timeoutMS) {
	System.arraycopy(reply, 0, buffer, 0, buffer.length);
	return 65;
    }
}
