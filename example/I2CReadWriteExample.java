import com.microchip.mcu8.communications.core.exceptions.ReadWriteStopException;

import calvaRo.I2CReadWriteAPI;
import usbI2CBridge.USBI2CBridgeDevice;

// Does the host's part: writes the given bytes to the I2C address, reads them back
// and stops the transfer, on the bridge stand-in with its target at 0x50.
// Usage: I2CReadWriteExample <address> <byte> ... (all in hex)
public class I2CReadWriteExample {

    public static void main(String[] args) {
	USBI2CBridgeDevice bridge = new USBI2CBridgeDevice(0x50);
	I2CReadWriteAPI api = new I2CReadWriteAPI(Integer.parseInt(args[0], 16));
	api.setLowerLevelCommunicationClass(bridge);

	byte[] data = new byte[args.length - 1];
	for (int i = 0; i < data.length; i++)
	    data[i] = (byte)Integer.parseInt(args[i + 1], 16);

	try
	    {
	    api.WriteI2cData(data, null, 1000);
	    System.out.println("Wrote " + data.length + " bytes");

	    byte[] dataRead = new byte[data.length];
	    int byteCount = api.ReadI2cData(dataRead, null, 1000);
	    StringBuilder hex = new StringBuilder();
	    for (byte b : dataRead)
		hex.append(String.format(" %02X", b));
	    System.out.println("Read " + byteCount + " bytes:" + hex);

	    api.StopI2cDataTransfer(null, 1000);
	    }
	catch (ReadWriteStopException ex)
	    {
	    System.out.println(ex.getMessage());
	    }
    }
}
