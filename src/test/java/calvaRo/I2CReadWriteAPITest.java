package calvaRo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import org.junit.Test;

import com.microchip.mcu8.communications.core.CommInterface;
import com.microchip.mcu8.communications.core.exceptions.ReadWriteStopException;
import com.microchip.mplab.comm.MPLABCommCompletionInterface;

import usbI2CBridge.USBI2CBridgeDevice;

public class I2CReadWriteAPITest {

    /**
     * Even a stop that works ends the job with this exception text, so tests expect it both from a
     * plain stop and from a stop the API sends itself.
     */
    static final String STOP_SUCCEEDED = "StopXfer Transaction Succeeded. Device state reset. Read/Write transaction failed. Please retry.";

    // A USB link that gives set replies and counts, and keeps every request sent
    static class ScriptedLink implements CommInterface {
	int count = 65;
	UnaryOperator<byte[]> answer = I2CReadWriteAPITest::echo;
	List<byte[]> sent = new ArrayList<>();
	byte[] reply;

	public int __rawWrite(byte[] packet, MPLABCommCompletionInterface completionHandler, int timeoutMS) {
	    // The packet is cloned so the record keeps the bytes as sent even if the caller reuses its
	    // array.
	    sent.add(packet.clone());
	    reply = answer.apply(packet);
	    return count;
	}

	public int __rawRead(byte[] buffer, MPLABCommCompletionInterface completionHandler, int timeoutMS) {
	    // Copies buffer.length bytes, so the buffer must be no longer than the 64-byte reply that
	    // echo builds.
	    System.arraycopy(reply, 0, buffer, 0, buffer.length);
	    return count;
	}

	int sentWithCommand(int command) {
	    int n = 0;
	    for (byte[] packet : sent)
		if (packet[0] == (byte)command)
		    n++;
	    return n;
	}
    }

    // A good reply: the command echoed, status and engine state 0
    static byte[] echo(byte[] request) {
	byte[] reply = new byte[64];
	reply[0] = request[0];
	return reply;
    }

    ScriptedLink link = new ScriptedLink();

    I2CReadWriteAPI apiOn(CommInterface communicationClass) {
	I2CReadWriteAPI api = new I2CReadWriteAPI(0x50);
	api.setLowerLevelCommunicationClass(communicationClass);
	return api;
    }

    // The jobs, on the bridge stand-in as the example joins them

    @Test
    public void writeThenReadBackTheSameBytes() throws ReadWriteStopException {
	I2CReadWriteAPI api = apiOn(new USBI2CBridgeDevice(0x50));
	byte[] data = { 0x48, 0x69, 0x21 };
	assertEquals(0, api.WriteI2cData(data, null, 100));

	byte[] dataRead = new byte[3];
	assertEquals(3, api.ReadI2cData(dataRead, null, 100));
	assertArrayEquals(data, dataRead);
    }

    @Test
    public void stopTransferReportsSuccess() {
	I2CReadWriteAPI api = apiOn(new USBI2CBridgeDevice(0x50));
	assertEquals(STOP_SUCCEEDED, assertThrows(ReadWriteStopException.class, () -> api.StopI2cDataTransfer(null, 100)).getMessage());
    }

    @Test
    public void nullCommunicationClassIsReported() {
	I2CReadWriteAPI api = apiOn(null);
	assertEquals(I2CReadWriteAPI.COMM_CLASS_NOT_INIT, assertThrows(ReadWriteStopException.class, () -> api.WriteI2cData(new byte[1], null, 100)).getMessage());
    }

    // The error paths, on set replies

    @Test
    public void disconnectedDeviceEndsEachJobAtOnce() {
	I2CReadWriteAPI api = apiOn(link);
	link.count = 0;
	assertEquals("Device Disconnected", assertThrows(ReadWriteStopException.class, () -> api.WriteI2cData(new byte[1], null, 100)).getMessage());
	assertEquals("Device Disconnected", assertThrows(ReadWriteStopException.class, () -> api.ReadI2cData(new byte[1], null, 100)).getMessage());
	assertEquals("Device Disconnected", assertThrows(ReadWriteStopException.class, () -> api.StopI2cDataTransfer(null, 100)).getMessage());
	// One request per job shows that none of the three jobs retries after a zero count.
	assertEquals(3, link.sent.size());
    }

    @Test
    public void busyOrMismatchedRepliesAreRetriedFiveTimes() {
	I2CReadWriteAPI api = apiOn(link);
	// A nonzero status byte fails each write try; the API gives up after five 0x90 requests.
	link.answer = request -> { byte[] reply = echo(request); reply[1] = 1; return reply; };
	assertEquals("WriteI2CData Transaction Failed", assertThrows(ReadWriteStopException.class, () -> api.WriteI2cData(new byte[1], null, 100)).getMessage());
	assertEquals(5, link.sentWithCommand(0x90));

	link.answer = I2CReadWriteAPITest::echo;
	link.count = 64;
	assertEquals("StopXfer Transaction Failed", assertThrows(ReadWriteStopException.class, () -> api.StopI2cDataTransfer(null, 100)).getMessage());
	assertEquals(5, link.sentWithCommand(0x10));
    }

    @Test
    public void timedOutWriteIsStopped() {
	I2CReadWriteAPI api = apiOn(link);
	// Engine state 0x52 on write replies makes the API send a stop, a 0x10 request with 0x10 in
	// byte 2, and report that stop's message.
	link.answer = request -> { byte[] reply = echo(request); if (request[0] == (byte)0x90) reply[2] = 0x52; return reply; };
	assertEquals(STOP_SUCCEEDED, assertThrows(ReadWriteStopException.class, () -> api.WriteI2cData(new byte[1], null, 100)).getMessage());
	byte[] last = link.sent.get(link.sent.size() - 1);
	assertEquals(0x10, last[0]);
	assertEquals(0x10, last[2]);
    }

    @Test
    public void badDataIsFetchedAgain() throws ReadWriteStopException {
	I2CReadWriteAPI api = apiOn(link);
	link.answer = request -> {
	    byte[] reply = echo(request);
	    if (request[0] == 0x40)
		{
		// The count already includes this request, because __rawWrite records before building the
		// reply. The first fetch therefore claims 0x7F bytes and the second claims 2, so two 0x40
		// requests are expected.
		reply[3] = (byte)(link.sentWithCommand(0x40) == 1 ? 0x7F : 2);
		reply[4] = 7;
		reply[5] = 9;
		}
	    return reply;
	};
	byte[] dataRead = new byte[2];
	assertEquals(2, api.ReadI2cData(dataRead, null, 100));
	assertArrayEquals(new byte[] { 7, 9 }, dataRead);
	assertEquals(2, link.sentWithCommand(0x40));
    }

    @Test
    public void oversizedBuffersSendNothing() {
	I2CReadWriteAPI api = apiOn(link);
	// 61 is one past the 60-byte limit in both messages; neither call reaches the link.
	assertEquals("Data buffer overflow detected. Maximum 60 bytes of data writes in one transaction", assertThrows(ReadWriteStopException.class, () -> api.WriteI2cData(new byte[61], null, 100)).getMessage());
	assertEquals("Data buffer overflow. Maximum 60 bytes of data reads in one transaction", assertThrows(ReadWriteStopException.class, () -> api.ReadI2cData(new byte[61], null, 100)).getMessage());
	assertEquals(0, link.sent.size());
    }
}
