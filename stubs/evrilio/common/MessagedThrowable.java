// Stand-in for evrilio.common.MessagedThrowable (tscommon 2.2.1, the maker's shared library).
package evrilio.common;

/**
 * A throwable that adds a message to its cause.
 */
public class MessagedThrowable extends Exception {

	private static final long serialVersionUID = 1L;

	public MessagedThrowable(String message, Throwable cause) {
		super(message, cause);
	}
}
