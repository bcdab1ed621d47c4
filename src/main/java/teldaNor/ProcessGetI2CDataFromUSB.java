/*
 * Performs one I2C read through a 64-byte USB request with command 0x40 and copies the answer into
 * the caller's buffer. The request goes out through I2CWritePacketTransaction. The response must
 * pass the status-code check at byte 2 and then the command-echo check before it is unpacked. A
 * failing check throws GenericException before the buffer is touched.
 */
package teldaNor;

import com.microchip.mcu8.communications.core.CommInterface;
import com.microchip.mcu8.communications.core.exceptions.GenericException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

import calvaRo.I2CWritePacketTransaction;

import usbReadTransactionDataStructure.ReadTransactionResult;

 public class ProcessGetI2CDataFromUSB {
    CommInterface communicationClass ;
    I2CWritePacketTransaction I2CWritePacketTransaction;
    
    public   ProcessGetI2CDataFromUSB(CommInterface communicationClass) {
        this.communicationClass = communicationClass;
        I2CWritePacketTransaction = new I2CWritePacketTransaction(this.communicationClass);
    }
        
    public int PackerProcessorGetI2CData(int i2cAddress, byte[] data, MPLABCommCompletionInterface completionHandler,int timeoutMS) throws GenericException{
        byte usbPacketWrite[] = new byte[64];
        usbPacketWrite[0] = 0x40;                  
        // The length is cast to a byte; a buffer longer than 60 is rejected only in
        // unpackReadData, after the request has been sent.
        usbPacketWrite[1] = (byte) data.length;  //dataLength
        usbPacketWrite[2] = 0x00;               //dummy
        // Shifts the 7-bit address left and sets the low bit, so address 0x50 gives 0xA1.
        usbPacketWrite[3] = (byte)((i2cAddress<< 1)+ 1);  // LSB is always '1'
        
        for (int i=4 ; i<64 ; i++) // for rest of the packet put dummy bytes
        {
             usbPacketWrite[i] = 0x000;  
        }
        ReadTransactionResult readDataObj = I2CWritePacketTransaction.WriteI2cPacket(usbPacketWrite,completionHandler,timeoutMS);
        I2CPacketHeaderValidationTimeout.I2CLevelValidation(readDataObj,2);
        I2CPacletHeaderValidation.I2CLevelValidation(readDataObj,0x40);
        // Fills data in place and returns the byte count that the device reported.
        return UnpackUSBPacketToI2CData.unpackReadData(data,readDataObj);
    }  	
}
