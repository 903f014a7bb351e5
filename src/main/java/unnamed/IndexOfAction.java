/*
 * Search step that, given text and a start index, finds the first position from there holding any
 * of the stored characters. It returns that index with a match length of 1, or null when there is
 * none.
 */
package unnamed;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class IndexOfAction extends Lambda implements Function2 {
	public final boolean ignoreCase;
	public final char[] chars;

	public IndexOfAction(char[] chars, boolean ignoreCase) {
		super(2);
		this.chars = chars;
		this.ignoreCase = ignoreCase;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		CharSequence receiver = (CharSequence) obj;
		int startIndex = ((Number) obj2).intValue();
		Intrinsics.checkNotNullParameter(receiver, "$this$$receiver");
		// Example: chars {'b'}, text "abcb", start 2 gives index 3, so the result is (3, 1);
		// ignoreCase makes 'B' match as well.
		int index = StringsKt.indexOfAny(receiver, this.chars, startIndex, this.ignoreCase);
		if (index < 0) {
			return null;
		}
		return new Pair(Integer.valueOf(index), 1);
	}
}
