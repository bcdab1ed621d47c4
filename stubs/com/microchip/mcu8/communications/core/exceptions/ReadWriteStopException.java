/*
 * Stand-in for the host's communication library: the error that ends a read, write
 * or stop call of the API.
 */
package com.microchip.mcu8.communications.core.exceptions;

public class ReadWriteStopException extends Exception {

    public ReadWriteStopException(String message) {
	super(message);
    }
}
