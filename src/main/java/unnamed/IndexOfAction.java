package unnamed;

public final class IndexOfAction extends hx implements bq {
	public final boolean ignoreCase;
	public final char[] chars;

	public IndexOfAction(char[] chars, boolean ignoreCase) {
		super(2);
		this.chars = chars;
		this.ignoreCase = ignoreCase;
	}

	@Override
	public final Object c(Object obj, Object obj2) {
		CharSequence receiver = (CharSequence) obj;
		int startIndex = ((Number) obj2).intValue();
		ov.f(receiver, "$this$$receiver");
		int index = qh0.B0(startIndex, receiver, this.ignoreCase, this.chars);
		// A negative index means no match and returns null. A match returns the index paired with
		// 1, for one matched character.
		if (index < 0) {
			return null;
		}
		return new u50(Integer.valueOf(index), 1);
	}
}
