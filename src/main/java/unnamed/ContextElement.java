package unnamed;

public interface ContextElement {
	final class ContextOps {
		public static ContextElement plus(ContextElement acc, ContextElement context) {
			ov.f(context, "context");
			// Adding gl.a returns acc unchanged and skips the fold.
			if (context == gl.a) {
				return acc;
			}
			// Each element of context is folded into acc. An element of context replaces the one
			// in acc with the same key.
			return context.fold(acc, CombineElements.INSTANCE);
		}
	}

	<R> R fold(R initial, bq<? super R, ? super Element, ? extends R> operation);

	interface Element extends ContextElement {
		ContextElement.Key<?> getKey();

		final class ElementOps {
			public static <E extends Element> E getElement(
					ContextElement.Element element, ContextElement.Key<E> key
			) {
				ov.f(key, "key");
				// Keys are compared with ov.a. A mismatch returns null.
				if (!ov.a(element.getKey(), key)) {
					return null;
				}
				return (E) element;
			}

			public static ContextElement minusElement(
					ContextElement.Element element, ContextElement.Key<?> key
			) {
				ov.f(key, "key");
				// Removing an element's own key leaves gl.a.
				return ov.a(element.getKey(), key) ? gl.a : element;
			}
		}

		@Override
		<E extends Element> E get(ContextElement.Key<E> key);
	}

	<E extends Element> E get(ContextElement.Key<E> key);

	ContextElement minusKey(ContextElement.Key<?> key);

	ContextElement plus(ContextElement context);

	interface Key<E extends Element> {}
}
