// Stand-in for the protobuf encoder of FCM's MessagingClientEvent.
package com.google.firebase.messaging;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import reporting.ReportEvent;

public final class ReportEncoder {
    public void encode(Object value, OutputStream out) throws IOException {
        ReportEvent event = (ReportEvent) value;
        // Only five MessagingClientEvent fields are written; the Firebase encoder also writes
        // others such as message type, priority and TTL.
        number(out, 1, event.projectNumber());
        text(out, 2, event.messageId());
        text(out, 3, event.instanceId());
        text(out, 6, event.packageName());
        number(out, 12, event.event());
    }

    private static void number(OutputStream out, int field, long value) throws IOException {
        if (value != 0) {
            varint(out, field << 3);
            varint(out, value);
        }
    }

    private static void text(OutputStream out, int field, String value) throws IOException {
        if (value != null && !value.isEmpty()) {
            byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
            varint(out, field << 3 | 2);
            varint(out, bytes.length);
            out.write(bytes);
        }
    }

    private static void varint(OutputStream out, long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
