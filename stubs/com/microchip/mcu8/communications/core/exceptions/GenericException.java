/*
 * Stand-in for the host's communication library: the error a packet transaction
 * throws, whose text is kept in exceptionType.
 */
package com.microchip.mcu8.communications.core.exceptions;

public class GenericException extends Exception {

    public String exceptionType;

    public GenericException(String exceptionType) {
	super(exceptionType);
	this.exceptionType = exceptionType;
    }
}
