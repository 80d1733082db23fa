/*
 * Two-way conversion between a header value and its wire bytes.
 */
package transport;

public interface HeaderCodec {
    byte[] toBytes(Object value);

    Object fromBytes(byte[] bytes);
}
