/*
 * Serializes a message's lines with the CRLF separator, writes them as UTF-8 and flushes after
 * each message. I/O errors surface as UncheckedIOException, so callers need no throws clause.
 */
package rtsp;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import text.LineJoiner;

public final class MessageWriter {
    private final OutputStream out;

    public MessageWriter(OutputStream out) {
        this.out = out;
    }

    public void send(List lines) {
        try {
            out.write(new LineJoiner(1, MessageSyntax.LINE_BREAK).join(lines).getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
