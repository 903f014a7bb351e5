package unnamed;

import androidx.constraintlayout.core.motion.utils.Easing;

/**
 * This class adds no members to BaseEasing.
 */
public final class EmptyEasing extends Easing {}
