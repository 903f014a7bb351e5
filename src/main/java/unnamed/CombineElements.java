package unnamed;

public final class CombineElements extends hx implements bq {
	public static final CombineElements INSTANCE = new CombineElements();

	public CombineElements() {
		super(2);
	}

	// Adds the element to the accumulated context, keeping the interceptor last
	@Override
	public final Object c(Object acc, Object obj) {
		ContextElement accumulated = (ContextElement) acc;
		ContextElement.Element element = (ContextElement.Element) obj;
		ov.f(accumulated, "acc");
		ov.f(element, "element");
		// Removing the key first makes the new element replace any older one with that key.
		ContextElement minusKey = accumulated.minusKey(element.getKey());
		gl empty = gl.a;
		if (minusKey == empty) {
			return element;
		}
		hg.a key = hg.a.a;
		// The hg element is taken out and re-wrapped as the first wd argument on every combine, so
		// insertion order never moves it.
		hg interceptor = (hg) minusKey.get(key);
		if (interceptor == null) {
			return new wd(element, minusKey);
		}
		ContextElement minusKey2 = minusKey.minusKey(key);
		return minusKey2 == empty ? new wd(interceptor, element) : new wd(interceptor, new wd(element, minusKey2));
	}
}
