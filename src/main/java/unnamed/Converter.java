/*
 * Converts a value of type F to a possibly null T, and Factory subclasses supply converters for
 * response bodies or for types.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.annotation.Nullable;

import okhttp3.ResponseBody;
import retrofit2.Retrofit;

public interface Converter<F, T> {
    
	@Nullable
    T convert(F from);
    
    abstract class Factory {
    
		@Nullable
		public Converter<ResponseBody, ?> getConverterForAnnotations(Type type, Annotation[] annotations, Retrofit retrofit) {
			// Both defaults return null, so a factory that overrides neither method supplies no
			// converter.
			return null;
		}
		
		@Nullable
		public Converter getConverterForType(Type type) {
			return null;
		}
	}
}
