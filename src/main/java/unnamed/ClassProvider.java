/*
 * Exposes one getter that returns a raw Class object.
 */
package unnamed;

public interface ClassProvider {

    Class<?> getRawType();
}
