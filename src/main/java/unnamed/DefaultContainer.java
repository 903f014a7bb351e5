package unnamed;

/**
 * This class adds no members, so all its behaviour comes from MapUtils.
 */
public class DefaultContainer {}
