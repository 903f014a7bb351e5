/*
 * Describes how to build the HTTP request for one service method. The nested Builder gathers this
 * from the method's reflected annotations and parameter types. It records the HTTP verb and the
 * relative URL template with its {name} placeholders. It rejects a second verb, placeholders
 * inside the query string, and parameter types that contain type variables or wildcards. The outer
 * constructor then copies the collected state and reads the base URL from the Retrofit.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nullable;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import retrofit2.Retrofit;

public final class RequestFactory2 {
    public final HttpUrl baseUrl;
    public final Method method;

    @Nullable
    public final Headers headers;
    @Nullable
    public final MediaType contentType;
    public final boolean hasBody;
    public final boolean isFormEncoded;
    public final boolean isKotlinSuspend;
    public final boolean isMultipart;
    /**
     * Shares the Builder's array rather than copying it.
     */
    public final Object[] parameterHandlers;
    @Nullable
    public final String relativeUrl;
    public final String httpMethod;

    /**
     * Anything the Builder never set carries over as null or false; for instance, an empty path in
     * parseHttpMethodAndPath leaves relativeUrl null.
     */
    public RequestFactory2(Builder builder) {
        this.method = builder.method;
        this.baseUrl = builder.retrofit.baseUrl();
        this.httpMethod = builder.httpMethod;
        this.relativeUrl = builder.relativeUrl;
        this.headers = builder.headers;
        this.contentType = builder.contentType;
        this.hasBody = builder.hasBody;
        this.isFormEncoded = builder.isFormEncoded;
        this.isMultipart = builder.isMultipart;
        this.parameterHandlers = builder.parameterHandlers;
        this.isKotlinSuspend = builder.isKotlinSuspend;
    }

    public static final class Builder {
        /**
         * A parameter name is a letter followed by letters, digits, underscores or hyphens:
         * user_id matches, 1id does not.
         */
        public static final Pattern PARAM_NAME_REGEX = Pattern.compile("[a-zA-Z][a-zA-Z0-9_-]*");
        /**
         * Group 1 is the name inside the braces: in users/{id}/posts it captures id.
         */
        public static final Pattern PARAM_URL_REGEX = Pattern.compile("\\{([a-zA-Z][a-zA-Z0-9_-]*)\\}");
        @Nullable
        public MediaType contentType;
        @Nullable
        public String httpMethod;
        @Nullable
        public Headers headers;
        public boolean gotBody;
        public boolean gotField;
        public boolean gotPart;
        public boolean gotPath;
        public boolean gotQuery;
        public boolean gotQueryMap;
        public boolean gotUrl;
        public boolean gotHeaders;
        public boolean hasBody;
        public boolean isFormEncoded;
        public boolean isKotlinSuspend;
        public boolean isMultipart;
        @Nullable
        public Object[] parameterHandlers;
        /**
         * Insertion-ordered and free of duplicates: the template {a}/{b}/{a} yields a, b.
         */
        @Nullable
        public LinkedHashSet relativeUrlParamNames;
        @Nullable
        public String relativeUrl;
        public final Method method;
        public final Annotation[] methodAnnotations;
        public final Annotation[][] parameterAnnotations;
        public final Type[] parameterTypes;
        public final Retrofit retrofit;

        /**
         * Sets the verb and the body flag, then, for a non-empty value, stores it as the relative
         * URL and collects its placeholder names. Example: search?q={term} has the query q={term},
         * which contains a placeholder and is rejected. items? skips the query check because
         * nothing follows the question mark.
         */
        public final void parseHttpMethodAndPath(String httpMethod, String value, boolean hasBody) {
            String existingMethod = this.httpMethod;
            Method method = this.method;
            // The duplicate check runs before any assignment, so a rejected second verb leaves the
            // first verb's state intact.
            if (existingMethod != null) {
                throw methodError(method, null, "Only one HTTP method is allowed. Found: %s and %s.", existingMethod, httpMethod);
            }
            this.httpMethod = httpMethod;
            this.hasBody = hasBody;
            if (value.isEmpty()) {
                return;
            }
            // Position of '?' separating the path from the query string.
            int question = value.indexOf(63);
            Pattern pattern = PARAM_URL_REGEX;
            if (question != -1 && question < value.length() - 1) {
                String queryParams = value.substring(question + 1);
                if (pattern.matcher(queryParams).find()) {
                    throw methodError(method, null, "URL query string \"%s\" must not have replace block. For dynamic query parameters use @Query.", queryParams);
                }
            }
            this.relativeUrl = value;
            // Query placeholders were rejected above, so the names collected here come from the
            // path part.
            Matcher matcher = pattern.matcher(value);
            LinkedHashSet linkedHashSet = new LinkedHashSet();
            while (matcher.find()) {
                linkedHashSet.add(matcher.group(1));
            }
            this.relativeUrlParamNames = linkedHashSet;
        }

        /**
         * Maps each of the eight primitive classes to its wrapper, e.g. int to Integer; any other
         * class, including void, comes back unchanged.
         */
        public static Class<?> boxIfPrimitive(Class<?> cls) {
            return Boolean.TYPE == cls ? Boolean.class : Byte.TYPE == cls ? Byte.class : Character.TYPE == cls ? Character.class : Double.TYPE == cls ? Double.class : Float.TYPE == cls ? Float.class : Integer.TYPE == cls ? Integer.class : Long.TYPE == cls ? Long.class : Short.TYPE == cls ? Short.class : cls;
        }

        /**
         * i is zero-based; the error message reports it one higher.
         */
        public final void checkParameterType(int i, Type type) {
            if (hasUnresolvableType(type)) {
                throw parameterError(this.method, i, "Parameter type must not include a type variable or wildcard: %s", type);
            }
        }

        /**
         * Reads the method's annotations, generic parameter types and per-parameter annotations
         * once, so later parsing works on these arrays.
         */
        public Builder(Retrofit retrofit, Method method) {
            this.retrofit = retrofit;
            this.method = method;
            this.methodAnnotations = method.getAnnotations();
            this.parameterTypes = method.getGenericParameterTypes();
            this.parameterAnnotations = method.getParameterAnnotations();
        }

        // Retrofit's own helpers (retrofit2.Utils) are package-private; these follow them.
        static RuntimeException methodError(Method method, @Nullable Throwable cause, String message, Object... args) {
            // Returns the exception rather than throwing it, so callers write throw
            // methodError(...). The message is a String.format pattern, so a literal percent sign
            // must be written %%. The result is the text, a newline, four spaces, then for method
            // Type.name.
            message = String.format(message, args);
            return new IllegalArgumentException(message + "\n    for method " + method.getDeclaringClass().getSimpleName() + "." + method.getName(), cause);
        }

        static RuntimeException parameterError(Method method, int p, String message, Object... args) {
            // The suffix is joined to the pattern before formatting; p = 0 reads as parameter #1.
            return methodError(method, null, message + " (parameter #" + (p + 1) + ")", args);
        }

        /**
         * Walks the type recursively: List<String> is resolvable, while List<? extends Number>,
         * T[] and Map<String, List<T>> are not. A null, or any other Type implementation, throws.
         */
        static boolean hasUnresolvableType(@Nullable Type type) {
            if (type instanceof Class<?>) {
                return false;
            }
            if (type instanceof ParameterizedType) {
                for (Type typeArgument : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (hasUnresolvableType(typeArgument)) {
                        return true;
                    }
                }
                return false;
            }
            if (type instanceof GenericArrayType) {
                return hasUnresolvableType(((GenericArrayType) type).getGenericComponentType());
            }
            if (type instanceof TypeVariable || type instanceof WildcardType) {
                return true;
            }
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or GenericArrayType, but <" + type + "> is of type " + className);
        }
    }
}
