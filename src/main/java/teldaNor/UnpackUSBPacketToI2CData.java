/*
 * Copies the payload of a device response, starting at index 4, into the caller's buffer and
 * returns the count that the device reported in byte 3.
 */
package teldaNor;

import com.microchip.mcu8.communications.core.exceptions.GenericException;

import usbReadTransactionDataStructure.ReadTransactionResult;

public class UnpackUSBPacketToI2CData {
    
    public static int unpackReadData(byte[] dataReceived,ReadTransactionResult readDataObj  ) throws GenericException {
            
            int numberOfBytesReceived = 0;
            
            // Rejects buffers over 60 bytes, because 60 bytes from index 4 reach index 63. It also
            // rejects an empty or failed transfer and a count byte of 0x7F.
            if(((dataReceived.length > 60) || (readDataObj.usbByteCount <= 0)) || (readDataObj.usbPacketRead[3] == 0x7F)){
                    // data cannot be used
                throw new GenericException("I2C Packet Error. Please disregard the data "); 
                }else{
                // valid data
                numberOfBytesReceived = readDataObj.usbPacketRead[3];
            // Fills the whole buffer whatever count the device reported.
            for(int i = 0; i < dataReceived.length;i++){
                 dataReceived[i] = readDataObj.usbPacketRead[i+4];
                      }
             }
        return numberOfBytesReceived;
    }
}
