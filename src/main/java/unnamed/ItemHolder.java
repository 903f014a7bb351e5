package unnamed;

/**
 * Holds the od passed at construction. The reference is final and never changes.
 */
public final class ItemHolder implements za.a {
    public final od target;

    public ItemHolder(od target) {
        this.target = target;
    }
}
