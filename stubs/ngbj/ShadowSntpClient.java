/*
 * Stand-in for the Android host's SNTP client: SDK 35's SntpClient.requestTime(String, int) only logs and
 * returns false. This shadow does the SNTP exchange (RFC 4330) itself, with a server on a loopback address
 * at the port Box.ntpPort; any other address it refuses without sending anything (names are not looked up).
 * It keeps the exchange's result where SntpClient keeps it (mNtpTime, mNtpTimeReference, ...).
 */
package ngbj;

import android.net.SntpClient;
import android.os.SystemClock;
import android.util.Log;

import com.google.common.net.InetAddresses;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

@Implements(SntpClient.class)
public class ShadowSntpClient {
	private static final String TAG = "ShadowSntpClient";
	/** Seconds from 1900, the NTP epoch, to 1970. */
	private static final long OFFSET_1900_TO_1970 = 2208988800L;

	@RealObject
	private SntpClient client;

	@Implementation
	protected boolean requestTime(String host, int timeout) {
		// Unlike Android's SntpClient, which resolves host names and uses port 123, this stub
		// takes only a literal loopback address and sends to Box.ntpPort.
		InetAddress server = InetAddresses.isInetAddress(host) ? InetAddresses.forString(host) : null;
		if (server == null || !server.isLoopbackAddress()) {
			Log.w(TAG, "refused NTP server " + host + ": not a loopback address");
			return false;
		}
		try (DatagramSocket socket = new DatagramSocket()) {
			socket.setSoTimeout(timeout);
			ByteBuffer request = ByteBuffer.allocate(48).put(0, (byte) 0x1b); // version 3, mode 3: client
			long requestTime = System.currentTimeMillis();
			putTime(request, 40, requestTime);
			socket.send(new DatagramPacket(request.array(), 48, server, Box.ntpPort));
			DatagramPacket packet = new DatagramPacket(new byte[48], 48);
			socket.receive(packet);
			long responseTime = System.currentTimeMillis();
			ByteBuffer reply = ByteBuffer.wrap(packet.getData());
			int mode = reply.get(0) & 7;
			// Android's SntpClient also rejects a reply for a bad leap indicator, a bad stratum or
			// a zero transmit time; this stub checks only the length, the mode and the echoed
			// origin timestamp.
			if (packet.getLength() < 48 || (mode != 4 && mode != 5) || reply.getLong(24) != request.getLong(40)) {
				Log.w(TAG, "bad NTP reply from " + host);
				return false;
			}
			long receiveTime = time(reply, 32), transmitTime = time(reply, 40);
			long offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
			ReflectionHelpers.setField(client, "mNtpTime", responseTime + offset);
			ReflectionHelpers.setField(client, "mNtpTimeReference", SystemClock.elapsedRealtime());
			ReflectionHelpers.setField(client, "mRoundTripTime",
					responseTime - requestTime - (transmitTime - receiveTime));
			ReflectionHelpers.setField(client, "mClockOffset", offset);
			return true;
		} catch (IOException e) {
			Log.w(TAG, "NTP request to " + host + " failed: " + e);
			return false;
		}
	}

	private static void putTime(ByteBuffer b, int at, long millis) {
		b.putInt(at, (int) (millis / 1000 + OFFSET_1900_TO_1970));
		b.putInt(at + 4, (int) (millis % 1000 * 0x100000000L / 1000));
	}

	private static long time(ByteBuffer b, int at) {
		long seconds = b.getInt(at) & 0xffffffffL;
		return (seconds - OFFSET_1900_TO_1970) * 1000 + (b.getInt(at + 4) & 0xffffffffL) * 1000 / 0x100000000L;
	}
}
