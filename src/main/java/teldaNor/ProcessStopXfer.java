package teldaNor;

import com.microchip.mcu8.communications.core.CommInterface;
import com.microchip.mcu8.communications.core.exceptions.GenericException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

import calvaRo.I2CWritePacketTransaction;

import usbReadTransactionDataStructure.ReadTransactionResult;

/**
 * This class is associated with Stop Xfer functionality for the PC4Z
 * commands and perfroms the basic operation related to transferring the data
 * between USB and PC4Z.
 */
public class ProcessStopXfer {

    CommInterface communicationClass ;
    I2CWritePacketTransaction I2CWritePacketTransaction;

/**
 * @param communicationClass the interface used to communicate to the device.
 */
	public   ProcessStopXfer(CommInterface communicationClass) {
            this.communicationClass = communicationClass;
            I2CWritePacketTransaction = new I2CWritePacketTransaction(this.communicationClass);
        }
        
        
		/**
		 * This method sends a request to stop the current transfer and
                 * validates the response header.
		 */
	public int PackerProcessorStopXfer(MPLABCommCompletionInterface completionHandler,int timeoutMS) throws GenericException{
	    			
	    	// Stop transfer reuses command 0x10, with byte 2 set to 0x10 to select cancellation.
	    	// Changing that byte turns this into a status request.
	    	byte usbPacketWrite[] = new byte[64];

	    		usbPacketWrite[0] = 0x10;
                        usbPacketWrite[1] = 0x00; //dummy
                        usbPacketWrite[2] = 0x10;

	    		for (int i=3 ; i<64 ; i++)
				{
					usbPacketWrite[i] = 0x000;  
				}
            ReadTransactionResult readDataObj = I2CWritePacketTransaction.WriteI2cPacket(usbPacketWrite,completionHandler,timeoutMS);
            // Only the echo and status header is checked, not the engine state. A stop issued
            // after a timeout therefore still succeeds.
            I2CPacletHeaderValidation.I2CLevelValidation(readDataObj,0x10);
            return 0;
            
	    
	}
	
}
