/*
 * Stand-in for the host's communication library: a completion handler that the API
 * only passes along to the USB link.
 */
package com.microchip.mplab.comm;

public interface MPLABCommCompletionInterface {
}
