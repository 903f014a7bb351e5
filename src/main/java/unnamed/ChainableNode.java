/*
 * Declares one copy operation that returns another ChainableNode.
 */
package unnamed;

public interface ChainableNode {
    ChainableNode copy();
}
