/*
 * Wraps one non-null string as a token; equality, hash code and string form all come from that
 * string alone, and copy builds a new token holding the same string.
 */
package app.token;

/**
 * Represents a {@link Token}.
 */
public final class BasicToken implements Token
{
	private final String value;


	@Override
	public final BasicToken copy()
	{
		return new BasicToken(value);
	}


	/**
	 * Creates a new {@link BasicToken}.
	 *
	 * @param value must not be null.
	 */
	public BasicToken(String value)
	{
		if (value == null)
			throw new IllegalArgumentException();
		this.value = value;
	}


	@Override
	public final boolean matches(String commaSeparated)
	{
		// Only space characters are removed before splitting on commas. For example, value "b"
		// matches "a, b ,c" because it becomes the parts a, b and c. An empty argument yields one
		// empty part. A null argument throws NullPointerException.
		for (String part : commaSeparated.replaceAll(" ", "").split(","))
			if (value.equals(part))
				return true;
		return false;
	}


	@Override
	public final String getValue()
	{
		return value;
	}


	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o != null) {
			Class<?> clazz = o.getClass();
			// Compares exact classes, which gives the same result as instanceof here because the
			// class is final.
			if (BasicToken.class == clazz) {
				BasicToken other = (BasicToken) o;
				return value.equals(other.value);
			}
		}
		return false;
	}


	@Override
	public final int hashCode()
	{
		return value.hashCode();
	}


	@Override
	public final String toString()
	{
		return value;
	}
}
