// Stand-in for the DNS-over-HTTPS message codec of the app's OkHttp fork (imported as v4.DnsMessageCodec):
// DNS wire format (RFC 1035) queries and A/AAAA answers.
package v4;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import okio.ByteString;

public final class DnsMessageCodec {
    public static final int TYPE_A = 1;
    public static final int TYPE_AAAA = 28;

    private DnsMessageCodec() {
    }

    /** A recursive query (id 0, so equal questions encode equally) for one record type of a host. */
    public static ByteString encodeQuery(int type, String host) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeShort(out, 0);        // id
        writeShort(out, 0x0100);   // flags: recursion desired
        writeShort(out, 1);        // questions
        writeShort(out, 0);        // answers
        writeShort(out, 0);        // authority
        writeShort(out, 0);        // additional
        for (String label : host.split("\\.")) {
            if (label.isEmpty()) {
                continue;
            }
            byte[] bytes = label.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        writeShort(out, type);
        writeShort(out, 1);        // class IN
        return ByteString.of(out.toByteArray());
    }

    /** The A and AAAA addresses of an answer; an error response code throws. */
    public static List<InetAddress> decodeAnswers(String host, ByteString message) throws UnknownHostException {
        List<InetAddress> result = new ArrayList<>();
        try {
            ByteBuffer buf = ByteBuffer.wrap(message.toByteArray());
            buf.getShort();                       // id
            int flags = buf.getShort() & 0xFFFF;
            int rcode = flags & 0xF;
            if (rcode == 3) {
                throw new UnknownHostException(host + ": NXDOMAIN");
            } else if (rcode != 0) {
                throw new UnknownHostException(host + ": SERVFAIL rcode " + rcode);
            }
            int questions = buf.getShort() & 0xFFFF;
            int answers = buf.getShort() & 0xFFFF;
            buf.getShort();
            buf.getShort();
            for (int i = 0; i < questions; i++) {
                skipName(buf);
                buf.getShort();
                buf.getShort();
            }
            for (int i = 0; i < answers; i++) {
                skipName(buf);
                int type = buf.getShort() & 0xFFFF;
                buf.getShort();                   // class
                buf.getInt();                     // ttl
                int length = buf.getShort() & 0xFFFF;
                if ((type == TYPE_A && length == 4) || (type == TYPE_AAAA && length == 16)) {
                    byte[] address = new byte[length];
                    buf.get(address);
                    result.add(InetAddress.getByAddress(host, address));
                } else {
                    buf.position(buf.position() + length);
                }
            }
        } catch (BufferUnderflowException | IllegalArgumentException e) {
            UnknownHostException failure = new UnknownHostException(host + ": malformed DNS answer");
            failure.initCause(e);
            throw failure;
        }
        return result;
    }

    private static void skipName(ByteBuffer buf) {
        while (true) {
            int length = buf.get() & 0xFF;
            if (length == 0) {
                return;
            }
            if ((length & 0xC0) == 0xC0) {        // compression pointer ends the name
                buf.get();
                return;
            }
            buf.position(buf.position() + length);
        }
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write((value >> 8) & 0xFF);
        out.write(value & 0xFF);
    }
}
