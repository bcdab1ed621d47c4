package usbReadTransactionDataStructure;

// The result of one USB transaction: the byte count and the packet read back
public class ReadTransactionResult {

    public int usbByteCount;
    public byte[] usbPacketRead;

    /**
     * Keeps the caller's array itself, not a copy.
     */
    public void setParametersUSB(int usbByteCount, byte[] usbPacketRead) {
	this.usbByteCount = usbByteCount;
	this.usbPacketRead = usbPacketRead;
    }
}
