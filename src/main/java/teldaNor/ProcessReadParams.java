package teldaNor;

import com.microchip.mcu8.communications.core.CommInterface;
import com.microchip.mcu8.communications.core.exceptions.GenericException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

import calvaRo.I2CWritePacketTransaction;

import usbReadTransactionDataStructure.ReadTransactionResult;

/**
 * This class is associated with Read Flag functionality for the PC4Z
 * commands and perfroms the basic operation related to transferring the data
 * between USB and PC4Z.
 */
public class ProcessReadParams {

    CommInterface communicationClass ;
    I2CWritePacketTransaction I2CWritePacketTransaction;

	public   ProcessReadParams(CommInterface communicationClass) {
            this.communicationClass = communicationClass;
            I2CWritePacketTransaction = new I2CWritePacketTransaction(this.communicationClass);
        }
        
        
		/**
		 * This method requests the device status and validates the
                 * response header.
		 */
	public int PackerProcessorReadStatus(MPLABCommCompletionInterface completionHandler,int timeoutMS) throws GenericException{
	    			
	    	// Status request is command 0x10 with byte 2 equal to zero. That zero is what tells it
	    	// apart from a stop transfer, which also uses 0x10.
	    	byte usbPacketWrite[] = new byte[64];

	    		usbPacketWrite[0] = 0x10;
                        usbPacketWrite[1] = 0x00; //dummy
                        usbPacketWrite[2] = 0x00; //dummy

	    		for (int i=3 ; i<64 ; i++)
				{
					usbPacketWrite[i] = 0x000;  
				}
            ReadTransactionResult readDataObj = I2CWritePacketTransaction.WriteI2cPacket(usbPacketWrite,completionHandler,timeoutMS);
            // In a status reply, the engine state sits at offset 8 rather than 2.
            I2CPacketHeaderValidationTimeout.I2CLevelValidation(readDataObj,8);
            // Both validation checks throw on failure. Nothing else in the reply is returned to
            // the caller.
            I2CPacletHeaderValidation.I2CLevelValidation(readDataObj,0x10);
            return 0;
            
	    
	}
	
}
