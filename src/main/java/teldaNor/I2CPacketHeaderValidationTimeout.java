/*
 * Checks one status byte of a device response, at an index the caller chooses, against eight fixed
 * codes. It throws GenericException when the byte matches any of them and otherwise returns 0.
 * Callers in this package pass index 2 for most commands and index 8 for the status request.
 */
package teldaNor;

import com.microchip.mcu8.communications.core.exceptions.GenericException;

import usbReadTransactionDataStructure.ReadTransactionResult;

public class I2CPacketHeaderValidationTimeout {
    
    public static int I2CLevelValidation(ReadTransactionResult readDataObj, int i2cInternalEngineStateBitPosition) throws GenericException{
        // The index must lie inside usbPacketRead, or the array access throws instead of this
        // check.
        if(readDataObj.usbPacketRead[i2cInternalEngineStateBitPosition] == 0x52              ||
           readDataObj.usbPacketRead[i2cInternalEngineStateBitPosition] == 0x17              ||
           readDataObj.usbPacketRead[i2cInternalEngineStateBitPosition] == 0x12              ||
           readDataObj.usbPacketRead[i2cInternalEngineStateBitPosition] == 0x62               ||
           readDataObj.usbPacketRead[i2cInternalEngineStateBitPosition] == 0x33               ||
           readDataObj.usbPacketRead[i2cInternalEngineStateBitPosition] == 0x23               ||
           readDataObj.usbPacketRead[i2cInternalEngineStateBitPosition] == 0x44               ||
           readDataObj.usbPacketRead[i2cInternalEngineStateBitPosition] == 0x25 ){
            throw new GenericException("I2C Packet Error. Device Timed-out"); 
        }else{
            // Callers ignore this value and rely only on the exception.
            return 0;
        }
    }
    
}
