/*
 * Checks that a device response echoes the sent command in byte 0 and carries zero in byte 1,
 * throwing GenericException otherwise.
 */
package teldaNor;

import com.microchip.mcu8.communications.core.exceptions.GenericException;

import usbReadTransactionDataStructure.ReadTransactionResult;

public class I2CPacletHeaderValidation {
    
    public static int I2CLevelValidation(ReadTransactionResult readDataObj, int usbCommand) throws GenericException {
        // The command is cast to byte so that values above 0x7F still match: 0x91 becomes -111,
        // the same as the signed packet byte.
        if((readDataObj.usbPacketRead[0] != (byte)usbCommand)||(readDataObj.usbPacketRead[1] != 0 )){
            // response does not echo the command or reports a non-zero status
            throw new GenericException("I2C Packet Error. Device Busy "); 
        }else{
            return 0;
        }
    }
}
