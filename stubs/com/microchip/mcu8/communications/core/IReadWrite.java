/*
 * Stand-in for the host's communication library: the interface a host calls the
 * I2C read/write API through.
 */
package com.microchip.mcu8.communications.core;

import com.microchip.mcu8.communications.core.exceptions.ReadWriteStopException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

public interface IReadWrite {

    void setLowerLevelCommunicationClass(CommInterface communicationClass);

    int WriteI2cData(byte[] data, MPLABCommCompletionInterface completionHandler, int timeoutMS) throws ReadWriteStopException;

    int ReadI2cData(byte[] data, MPLABCommCompletionInterface completionHandler, int timeoutMS) throws ReadWriteStopException;

    int StopI2cDataTransfer(MPLABCommCompletionInterface completionHandler, int timeoutMS) throws ReadWriteStopException;
}
