/*
 * Callback that takes one support.Payload at a time.
 */
package source;

public interface Feed {
    void consume(support.Payload payload);
}
