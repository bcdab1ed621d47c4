/*
 * Declares five packet-processor operations: get data, write, read, read status and stop transfer.
 * Each one builds a USB request, sends it with a completion handler and a millisecond timeout, and
 * throws GenericException on a bad response. The Process classes in this package have methods with
 * these signatures but do not declare that they implement this interface.
 */
package teldaNor;

import com.microchip.mcu8.communications.core.exceptions.GenericException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

public interface IPacketProcessorInterface{
        public abstract int PackerProcessorGetI2CData(int i2cAddress, byte[] data, MPLABCommCompletionInterface completionHandler,int timeoutMS) throws GenericException;
        public abstract int PackerProcessorWrite(int I2CAddress, byte dataWrite[],MPLABCommCompletionInterface completionHandler,int timeoutMS) throws GenericException;
        public abstract int PackerProcessorRead(int i2cAddress, int numberOfBytesToBeRead,MPLABCommCompletionInterface completionHandler,int timeoutMS) throws GenericException;
        public abstract int PackerProcessorReadStatus(MPLABCommCompletionInterface completionHandler,int timeoutMS)throws GenericException;
        public abstract int PackerProcessorStopXfer(MPLABCommCompletionInterface completionHandler,int timeoutMS)throws GenericException;
	}
