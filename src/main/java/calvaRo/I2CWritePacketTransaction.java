package calvaRo;

import com.microchip.mcu8.communications.core.CommInterface;
import com.microchip.mcu8.communications.core.exceptions.GenericException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

import usbReadTransactionDataStructure.ReadTransactionResult;

// Helper Class for communicating
public class I2CWritePacketTransaction {

    CommInterface communicationClass;

    public I2CWritePacketTransaction(CommInterface communicationClass) {
	this.communicationClass = communicationClass;
    }


    // Writes a USB packet and reads back the response packet
    public ReadTransactionResult WriteI2cPacket(byte [] usbPacketWrite, MPLABCommCompletionInterface completionHandler, int timeoutMS) throws GenericException {
	int usbByteCount = 0;
	// The read buffer is 64 bytes, yet a 65-byte count is required, so the count seems to include
	// one byte beyond this buffer.
	byte [] usbPacketRead = new byte[64];
	ReadTransactionResult readDataObj = new ReadTransactionResult();


	// If no communication class was set
	if (communicationClass == null)
	    throw new GenericException(I2CReadWriteAPI.COMM_CLASS_NOT_INIT);


	// Write USB packet
	usbByteCount = communicationClass.__rawWrite(usbPacketWrite, completionHandler, timeoutMS);
        // A count of 0 is treated as disconnection; callers stop at once on USB_DISCONN instead of
        // retrying.
        if (usbByteCount == 0) // USB is disconnected
	    throw new GenericException(I2CReadWriteAPI.USB_DISCONN);
        // Any count other than 65 throws USB_BYTES_NOMATCH, which callers retry.
        if (usbByteCount != 65) // not same number of bytes
	    throw new GenericException(I2CReadWriteAPI.USB_BYTES_NOMATCH);
    


        // Clear the USB buffer before reading
	for (int i = 0; i < usbPacketRead.length; i++)
	    usbPacketRead[i] = 0;
    

	// Read USB packet
	usbByteCount = communicationClass.__rawRead(usbPacketRead, completionHandler, timeoutMS);
        if (usbByteCount == 0) // USB is disconnected
	    throw new GenericException(I2CReadWriteAPI.USB_DISCONN);
        if (usbByteCount != 65) // not same number of bytes
	    throw new GenericException(I2CReadWriteAPI.USB_BYTES_NOMATCH);
        

	// The whole 64-byte buffer is handed on along with the count; bytes not filled by the read
	// remain zero from the clear above.
	readDataObj.setParametersUSB(usbByteCount, usbPacketRead);
        return readDataObj;
    }
    
}
