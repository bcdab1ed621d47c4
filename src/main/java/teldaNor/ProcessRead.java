package teldaNor;

import com.microchip.mcu8.communications.core.CommInterface;
import com.microchip.mcu8.communications.core.exceptions.GenericException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

import calvaRo.I2CWritePacketTransaction;

import usbReadTransactionDataStructure.ReadTransactionResult;

/**
 * This class is associated with Read Bytes functionality for the PC4Z
 * commands and perfroms the basic operation related to transferring the data
 * between USB and PC4Z.
 */
public class ProcessRead{

	
    CommInterface communicationClass ;
    I2CWritePacketTransaction I2CWritePacketTransaction;

	/**
	 * Each processor owns its own transaction helper, which is built on the shared communication
	 * interface.
	 */
	public   ProcessRead(CommInterface communicationClass) {
            this.communicationClass = communicationClass;
            I2CWritePacketTransaction = new I2CWritePacketTransaction(this.communicationClass);
        }
        
        
		/**
		 * This method sends an I2C read request for the given number of bytes
                 * and validates the response header.
		 */
	public int PackerProcessorRead(int i2cAddress, int numberOfBytesToBeRead, MPLABCommCompletionInterface completionHandler,int timeoutMS) throws GenericException{

	    	// The request is always a full 64-byte packet, and the unused bytes are zero.
	    	byte usbPacketWrite[] = new byte[64];

	    		usbPacketWrite[0] = (byte)0x91;
                        // The count is cast to byte, so values above 255 wrap. For example, 300
                        // becomes 44.
                        usbPacketWrite[1] = (byte)numberOfBytesToBeRead;
                        usbPacketWrite[2] = 0x00;
                        // The 7-bit address is shifted left with the read bit set. For example,
                        // address 0x50 gives 0xA1.
                        usbPacketWrite[3] = (byte)((i2cAddress<<1)+1);

	    		for (int i=4 ; i<64 ; i++)
				{
					usbPacketWrite[i] = 0x000;  
				}
            // This only starts the read. The data is collected later through
            // PackerProcessorGetI2CData.
            ReadTransactionResult readDataObj = I2CWritePacketTransaction.WriteI2cPacket(usbPacketWrite,completionHandler,timeoutMS);
            // The timeout check runs before the header check, so a timed-out reply reports a
            // timeout rather than busy.
            I2CPacketHeaderValidationTimeout.I2CLevelValidation(readDataObj,2);
            I2CPacletHeaderValidation.I2CLevelValidation(readDataObj,0x91);
            return 0;
            
	    
	}
	
}
