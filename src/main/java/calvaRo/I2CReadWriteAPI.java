/*
 * Exposes blocking I2C write and read operations on a device reached through a USB CommInterface.
 * setLowerLevelCommunicationClass must run first, since it builds the packet processors that every
 * operation calls. Each operation runs its steps in order: write then status check, or read
 * request then data fetch. A step is retried while the GenericException's exceptionType names a
 * busy device or a byte-count mismatch, and the operation gives up at once on disconnection or a
 * missing communication class. A device timeout calls StopI2cDataTransfer, which always throws, so
 * a timeout ends the operation with that exception.
 */
package calvaRo;

import com.microchip.mcu8.communications.core.CommInterface;
import com.microchip.mcu8.communications.core.IReadWrite;
import com.microchip.mcu8.communications.core.exceptions.GenericException;
import com.microchip.mcu8.communications.core.exceptions.ReadWriteStopException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

import teldaNor.ProcessGetI2CDataFromUSB;
import teldaNor.ProcessRead;
import teldaNor.ProcessReadParams;
import teldaNor.ProcessStopXfer;
import teldaNor.ProcessWrite;

/*
 * 
 * Read Write APIs defined in this class layer.
 * 
 */


// The read API issues the i2c read and then gets the data out from the PIC.
public class I2CReadWriteAPI implements IReadWrite {

    /**
     * These messages double as error codes. Packet code throws GenericException carrying one of
     * them, and the handlers below choose a branch by comparing exceptionType with them, so the
     * text must stay identical on both sides.
     */
    static final String USB_DISCONN = "USB Packet Not Verified. Device Disconnected";
    static final String USB_BYTES_NOMATCH = "USB Packet Not Verified. Number of Read Bytes do not match with the expected value";
    static final String I2C_DEVICE_TIMEOUT = "I2C Packet Error. Device Timed-out";
    static final String I2C_DEVICE_BUSY = "I2C Packet Error. Device Busy ";
    static final String I2C_GET_DATA_FAILURE = "I2C Packet Error. Please disregard the data ";
    static final String COMM_CLASS_NOT_INIT = "Communication Class Not Initialized. Transaction cannot be completed";


    /**
     * Target device address, passed to the write, read and data-fetch processors; the stop and
     * status-check requests are sent without it.
     */
    int i2cAddress;
    
    CommInterface communicationClass;

    // Packet Processor used here for I2C classes
    ProcessStopXfer ProcessStopXfer;
    ProcessWrite ProcessWrite;
    ProcessReadParams ProcessReadParams;
    ProcessRead ProcessRead;
    ProcessGetI2CDataFromUSB ProcessGetI2CDataFromUSB;

    public I2CReadWriteAPI(int i2cAddress) {
	this.i2cAddress = i2cAddress;
    }
    
    
    /**
     * Each processor is built from the given interface, so calling this again rebinds every later
     * operation to the new one.
     */
    public void setLowerLevelCommunicationClass(CommInterface communicationClass) {
	this.communicationClass = communicationClass;

	this.ProcessStopXfer = new ProcessStopXfer(communicationClass);
	this.ProcessWrite = new ProcessWrite(communicationClass);
	this.ProcessReadParams = new ProcessReadParams(communicationClass);
	this.ProcessRead = new ProcessRead(communicationClass);
	this.ProcessGetI2CDataFromUSB = new ProcessGetI2CDataFromUSB(communicationClass);
    }

    // Resets the device state; always ends by throwing, reporting whether the stop succeeded
    public int StopI2cDataTransfer(MPLABCommCompletionInterface completionHandler, int timeoutMS) throws ReadWriteStopException {
	// Allows up to five stop attempts; only busy or byte-mismatch results use one up.
	int retryFlag = 5;

	while (retryFlag != 0)
	    {
	try
	    {
	    ProcessStopXfer.PackerProcessorStopXfer (completionHandler, timeoutMS);
	    break;
	    }
	catch (GenericException ex)
	    {
	    if (USB_DISCONN.compareTo(ex.exceptionType) == 0)
		{
		System.out.println("In StopI2cDataTransfer(). Device Disconnected");
		throw new ReadWriteStopException("Device Disconnected");
		}

	    else if (COMM_CLASS_NOT_INIT.compareTo(ex.exceptionType) == 0)
		{
		throw new ReadWriteStopException(COMM_CLASS_NOT_INIT);
		}

	    else if ((USB_BYTES_NOMATCH.compareTo(ex.exceptionType) == 0) || (I2C_DEVICE_BUSY.compareTo(ex.exceptionType) == 0)) 
		{
		retryFlag--;
		System.out.println("In StopI2cDataTransfer(). Device Busy / USB bytes do not match.");
		continue;
		}
	    }
	break;
	}

	// The method never returns its int. A retryFlag of 0 means all five attempts came back busy or
	// mismatched, and any other value means the stop went through. Both outcomes are reported by
	// throwing, so the caller's read or write is aborted either way.
	if (retryFlag == 0)
	    throw new ReadWriteStopException("StopXfer Transaction Failed");
	else
	    throw new ReadWriteStopException("StopXfer Transaction Succeeded. Device state reset. Read/Write transaction failed. Please retry.");
    }


    /**
     * Sends the bytes to i2cAddress and then requests the transfer status; returns 0 only when
     * both steps succeed.
     */
    public int WriteI2cData(byte[] data, MPLABCommCompletionInterface completionHandler, int timeoutMS) throws ReadWriteStopException {
	int retryFlag = 5;

	// A 60-byte array passes and a 61-byte array is rejected before anything is sent; an empty
	// array also passes this check.
	if (data.length > 60)
	    throw new ReadWriteStopException("Data buffer overflow detected. Maximum 60 bytes of data writes in one transaction");

	while (retryFlag != 0)
	    {
	    try
		{
		ProcessWrite.PackerProcessorWrite(i2cAddress, data, completionHandler, timeoutMS);
		break;
		}
	    catch (GenericException ex)
		{
		if (USB_DISCONN.compareTo(ex.exceptionType) == 0)
		    {
		    System.out.println("In WriteI2cData(). Device Disconnected");
		    throw new ReadWriteStopException("Device Disconnected");
		    }

		else if (COMM_CLASS_NOT_INIT.compareTo(ex.exceptionType) == 0)
		    {
		    throw new ReadWriteStopException(COMM_CLASS_NOT_INIT);
		    }

		else if ( (USB_BYTES_NOMATCH.compareTo(ex.exceptionType) == 0) || (I2C_DEVICE_BUSY.compareTo(ex.exceptionType) == 0) ) 
		    {
		    retryFlag--;
		    System.out.println("In WriteI2cData(). Device Busy / USB bytes do not match.");
		    continue;
		    }

		else if (I2C_DEVICE_TIMEOUT.compareTo(ex.exceptionType) == 0)
		    {
		    // This counts as a retry, but StopI2cDataTransfer always throws, so control leaves
		    // this method from that call and the loop does not run again.
		    retryFlag--;
		    System.out.println("In WriteI2cData(). Device Hung / State locked. Stopping transaction. ");
		    StopI2cDataTransfer (completionHandler, timeoutMS);
		    }
		}
	    break;
	    }

	if (retryFlag == 0)
	    throw new ReadWriteStopException("WriteI2CData Transaction Failed");

	
	// The status check shares the remaining retries
	while (retryFlag != 0)
	    {
	    // The five retries cover both steps: if the write needed two busy retries, the status
	    // check has three left before it fails.
	    try
		{
		ProcessReadParams.PackerProcessorReadStatus(completionHandler, timeoutMS);
		break;
		}
	    catch (GenericException ex)
		{
		if (USB_DISCONN.compareTo(ex.exceptionType) == 0)
		    {
		    System.out.println("In WriteI2cData(). Device Disconnected");
		    throw new ReadWriteStopException("Device Disconnected");
		    }

		else if (COMM_CLASS_NOT_INIT.compareTo(ex.exceptionType) == 0)
		    {
		    throw new ReadWriteStopException(COMM_CLASS_NOT_INIT);
		    }

		else if ( (USB_BYTES_NOMATCH.compareTo(ex.exceptionType) == 0) || (I2C_DEVICE_BUSY.compareTo(ex.exceptionType) == 0) ) 
		    {
		    retryFlag--;
		    System.out.println("In WriteI2cData(). Device Busy / USB bytes do not match.");
		    continue;
		    }

		else if (I2C_DEVICE_TIMEOUT.compareTo(ex.exceptionType) == 0)
		    {
		    retryFlag--;
		    System.out.println("In WriteI2cData(). Device Hung / State locked. Stopping transaction. ");
		    StopI2cDataTransfer (completionHandler, timeoutMS);
		    }
		}
	    break;
	    }
	    

	if (retryFlag == 0)
	    throw new ReadWriteStopException("WriteI2CData Status Check Transaction Failed");

	return 0;
    }


    // Pop the data out of PIC on i2c bus 
    public int ReadI2cData (byte[] data, MPLABCommCompletionInterface completionHandler, int timeoutMS) throws ReadWriteStopException {
	// The 200 retries are shared by the read request and the data fetch, so a request that used 3
	// leaves 197 for the fetch.
	int retryFlag = 200, byteCount = 0;


	// The limit is checked against data.length because that length is what the read request asks
	// the device for.
	if (data.length > 60)
	    throw new ReadWriteStopException("Data buffer overflow. Maximum 60 bytes of data reads in one transaction");

	
	while (retryFlag != 0)
	    {
	    try
		{
		ProcessRead.PackerProcessorRead(i2cAddress, data.length, completionHandler, timeoutMS);
		break;
		}
	    catch (GenericException ex)
		{
		if (USB_DISCONN.compareTo(ex.exceptionType) == 0)
		    {
		    System.out.println("In ReadI2cData() -> ReadI2C. Device Disconnected");
		    throw new ReadWriteStopException("Device Disconnected");
		    }

		else if (COMM_CLASS_NOT_INIT.compareTo(ex.exceptionType) == 0)
		    {
		    throw new ReadWriteStopException(COMM_CLASS_NOT_INIT);
		    }

		else if ( (USB_BYTES_NOMATCH.compareTo(ex.exceptionType) == 0) || (I2C_DEVICE_BUSY.compareTo(ex.exceptionType) == 0) ) 
		    {
		    retryFlag--;
		    System.out.println("In ReadI2cData() -> ReadI2C. Device Busy / USB bytes do not match.");
		    continue;
		    }

		else if (I2C_DEVICE_TIMEOUT.compareTo(ex.exceptionType) == 0)
		    {
		    retryFlag--;
		    System.out.println("In ReadI2cData() -> ReadI2C. Device Hung / State locked. Stopping transaction. ");
		    StopI2cDataTransfer (completionHandler, timeoutMS);
		    }
		}
	    break;
	    }

	if (retryFlag == 0)
	    throw new ReadWriteStopException("ReadI2CData Transaction Failed");
	
	// Pop out the data
	while (retryFlag != 0)
	    {
	    try
		{
		// Hands the caller's buffer to the fetch processor and keeps the count it returns. That
		// count, not data.length, becomes the method's result.
		byteCount = ProcessGetI2CDataFromUSB.PackerProcessorGetI2CData(i2cAddress, data, completionHandler, timeoutMS);
		break;
		}
	    catch (GenericException ex)
		{
		if (USB_DISCONN.compareTo(ex.exceptionType) == 0)
		    {
		    System.out.println("In ReadI2cData() -> GetI2CData. Device Disconnected");
		    throw new ReadWriteStopException("Device Disconnected");
		    }

		else if (COMM_CLASS_NOT_INIT.compareTo(ex.exceptionType) == 0)
		    {
		    throw new ReadWriteStopException(COMM_CLASS_NOT_INIT);
		    }

		else if ( (USB_BYTES_NOMATCH.compareTo(ex.exceptionType) == 0) || (I2C_DEVICE_BUSY.compareTo(ex.exceptionType) == 0) ||  (I2C_GET_DATA_FAILURE.compareTo(ex.exceptionType) == 0) ) 
		    {
		    // Only the fetch step also retries on I2C_GET_DATA_FAILURE, fetching again without
		    // issuing a new read request.
		    retryFlag--;
		    System.out.println("In ReadI2cData() -> GetI2CData. Device Busy / USB bytes do not match / Bad Data.");
		    continue;
		    }

		else if (I2C_DEVICE_TIMEOUT.compareTo(ex.exceptionType) == 0)
		    {
		    retryFlag--;
		    System.out.println("In ReadI2cData() -> GetI2CData. Device Hung / State locked. Stopping transaction. ");
		    StopI2cDataTransfer (completionHandler, timeoutMS);
		    }
		}
	    break;
	    }

	if (retryFlag == 0)
	    throw new ReadWriteStopException("ReadI2CDataFromUSB Transaction Failed");
	
	return byteCount;
    }
    
}
