/*
 * Fold step that adds one element to a context being built up. Any element with the same key is
 * replaced, and a ContinuationInterceptor found in the result is moved to the outermost position.
 * ContextOps.plus runs it over each element of the context being added.
 */
package unnamed;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CombineElements extends Lambda<CoroutineContext> implements Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
	public static final CombineElements INSTANCE = new CombineElements();

	public CombineElements() {
		super(2);
	}

	// Adds the element to the accumulated context, keeping the interceptor last
	@Override
	public final CoroutineContext invoke(CoroutineContext acc, CoroutineContext.Element obj) {
		ContextElement accumulated = (ContextElement) acc;
		ContextElement.Element element = (ContextElement.Element) obj;
		Intrinsics.checkNotNullParameter(accumulated, "acc");
		Intrinsics.checkNotNullParameter(element, "element");
		ContextElement minusKey = accumulated.minusKey(element.getKey());
		CoroutineContext empty = EmptyCoroutineContext.INSTANCE;
		// The accumulated context held only an element with the same key, so the new element alone
		// replaces it.
		if (minusKey == empty) {
			return element;
		}
		ContinuationInterceptor.Key key = ContinuationInterceptor.Key;
		ContinuationInterceptor interceptor = (ContinuationInterceptor) minusKey.get(key);
		if (interceptor == null) {
			return new CombinedContext(minusKey, obj);
		}
		CoroutineContext minusKey2 = minusKey.minusKey(key);
		return minusKey2 == empty ? new CombinedContext(obj, interceptor) : new CombinedContext(new CombinedContext(minusKey2, obj), interceptor);
	}
}
