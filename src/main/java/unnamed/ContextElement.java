/*
 * Coroutine-context contract: each element is looked up by a Key, removed with minusKey and merged
 * with plus, which folds the added context into the current one through CombineElements.
 * ElementOps gives a single element the lookup and removal behaviour of a context holding just
 * itself.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public interface ContextElement extends CoroutineContext {
	final class ContextOps {
		public static CoroutineContext plus(ContextElement acc, ContextElement context) {
			Intrinsics.checkNotNullParameter(context, "context");
			// Adding the empty context returns acc unchanged, without folding.
			if (context == (CoroutineContext) EmptyCoroutineContext.INSTANCE) {
				return acc;
			}
			return context.fold(acc, CombineElements.INSTANCE);
		}
	}

	<R> R fold(R initial, Function2<? super R, ? super CoroutineContext.Element, ? extends R> operation);

	interface Element extends ContextElement {
		ContextElement.Key<?> getKey();

		final class ElementOps {
			public static <E extends Element> E getElement(
					ContextElement.Element element, ContextElement.Key<E> key
			) {
				Intrinsics.checkNotNullParameter(key, "key");
				// Keys are compared with equals; a match returns the element itself, cast to the
				// requested type, and otherwise the result is null.
				if (!Intrinsics.areEqual(element.getKey(), key)) {
					return null;
				}
				return (E) element;
			}

			public static CoroutineContext minusElement(
					ContextElement.Element element, ContextElement.Key<?> key
			) {
				Intrinsics.checkNotNullParameter(key, "key");
				// Removing an element's own key leaves the empty context; any other key leaves the
				// element as it is.
				return Intrinsics.areEqual(element.getKey(), key) ? EmptyCoroutineContext.INSTANCE : element;
			}
		}

		@Override
		<E extends Element> E get(ContextElement.Key<E> key);
	}

	<E extends Element> E get(ContextElement.Key<E> key);

	ContextElement minusKey(ContextElement.Key<?> key);

	ContextElement plus(ContextElement context);

	/**
	 * Key has no members; it only ties a lookup to an element type.
	 */
	interface Key<E extends Element> {}
}
