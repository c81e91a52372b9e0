package app.token;

/**
 * A single token value.
 */
public interface Token
{
	/**
	 * Creates a copy of a {@link Token}.
	 *
	 * @return a {@link Token} with the same value as this instance.
	 */
	BasicToken copy();


	/**
	 * Checks whether any part of the comma separated string equals the value of this object.
	 *
	 * @param commaSeparated the string to search in.
	 * @return true if this instance's value matches any part of the comma separated string,
	 * 	otherwise false.
	 */
	boolean matches(String commaSeparated);


	/**
	 * Get the value of a token.
	 *
	 * @return the value of this {@link Token}.
	 */
	String getValue();


	/**
	 * Return the String representation of this object.
	 *
	 * @return a String representation of this instance.
	 */
	@Override
	String toString();
}
