// Stand-in for the project's helper imported as logging.MessageBuilder: starts a log message
// builder from three pieces.
package logging;

public final class MessageBuilder {
    private MessageBuilder() {
    }

    /** A builder holding a + b + c, for the caller to append more. */
    public static StringBuilder build(Object a, Object b, Object c) {
        return new StringBuilder().append(a).append(b).append(c);
    }
}
