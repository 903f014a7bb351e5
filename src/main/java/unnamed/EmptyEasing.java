package unnamed;

/**
 * This class adds no members to BaseEasing.
 */
public final class EmptyEasing extends BaseEasing {}
