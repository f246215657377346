/*
 * Unchecked exception whose format-based constructors build the message with String.format under
 * Locale.ENGLISH, so the text does not change with the device locale; the cause variants keep the
 * underlying throwable.
 */
package bbc.glue.utils;

import java.util.Locale;

public class BasicRuntimeException extends RuntimeException {

	public BasicRuntimeException() {
		super();
	}

	public BasicRuntimeException(final String format, final Object... args) {
		super(String.format(Locale.ENGLISH, format, args));
	}

	public BasicRuntimeException(final String format, final Throwable cause, final Object... args) {
		super(String.format(Locale.ENGLISH, format, args), cause);
	}

	public BasicRuntimeException(final Throwable cause) {
		super(cause);
	}
}
