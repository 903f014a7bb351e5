/*
 * Contract for running a caller's Block and returning the value that executeBlock yields.
 */
package unnamed;

public interface ScopedRunner {
interface Block<T> {
        T run();
    }
    <T> T executeBlock(Block<T> block);
}
