/*
 * Wraps a StringBuilder that only grows: appending a null part adds the text "null", and toString
 * returns every part joined so far.
 */
package unnamed;

/**
 * Builds a message from parts: create(first).append(next)...toString().
 */
public class MessageBuilder {
    private final StringBuilder builder;

    private MessageBuilder(String first) {
        builder = new StringBuilder(first);
    }

    public static MessageBuilder create(String first) {
        return new MessageBuilder(first);
    }

    public MessageBuilder append(String part) {
        builder.append(part);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
