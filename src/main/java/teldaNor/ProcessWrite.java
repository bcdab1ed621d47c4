package teldaNor;

import com.microchip.mcu8.communications.core.CommInterface;
import com.microchip.mcu8.communications.core.exceptions.GenericException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

import calvaRo.I2CWritePacketTransaction;

import usbReadTransactionDataStructure.ReadTransactionResult;

/**
 * This class is associated with Write functionality for the PC4Z
 * commands and perfroms the basic operation related to transferring the data
 * between USB and PC4Z.
 */
public class ProcessWrite {

    CommInterface communicationClass ;
    I2CWritePacketTransaction I2CWritePacketTransaction;

	public   ProcessWrite(CommInterface communicationClass) {
            this.communicationClass = communicationClass;
            I2CWritePacketTransaction = new I2CWritePacketTransaction(this.communicationClass);
        }
        
        
		/**
		 * This method sends the given bytes to the I2C device and
                 * validates the response header.
		 */
	public int PackerProcessorWrite(int i2cAddress, byte dataWrite[], MPLABCommCompletionInterface completionHandler,int timeoutMS) throws GenericException{

	    	// Bytes 4 onward carry the payload, which leaves room for at most 60 data bytes. A
	    	// longer array throws an ArrayIndexOutOfBoundsException before anything is sent.
	    	byte usbPacketWrite[] = new byte[64];

	    		usbPacketWrite[0] = (byte)0x90;
                        // The length is stored in one byte, so it must stay within 0 to 60 to
                        // match the payload that is copied.
                        usbPacketWrite[1] = (byte)dataWrite.length;
                        usbPacketWrite[2] = 0x00; //dummyByte goes here
                        // The 7-bit address is shifted left with the write bit clear. For example,
                        // address 0x50 gives 0xA0.
                        usbPacketWrite[3] = (byte)(i2cAddress<<1) ;// LSB is always '0'
                        
	    		// Bytes after the payload stay zero from array initialisation.
	    		for (int i=4 ; i<dataWrite.length+4 ; i++) 
				{
					usbPacketWrite[i] = dataWrite[i-4];  
				}
            ReadTransactionResult readDataObj = I2CWritePacketTransaction.WriteI2cPacket(usbPacketWrite,completionHandler,timeoutMS);
            // The timeout check runs before the header check, so a timed-out reply reports a
            // timeout rather than busy.
            I2CPacketHeaderValidationTimeout.I2CLevelValidation(readDataObj,2);
            I2CPacletHeaderValidation.I2CLevelValidation(readDataObj,0x90);
            return 0;
            
	    
	}
	
}
