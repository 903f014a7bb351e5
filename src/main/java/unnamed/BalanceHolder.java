/*
 * Mutable serializable holder for one double; toString prints just that number.
 */
package unnamed;

import java.io.Serializable;

public final class BalanceHolder implements Serializable {
    public double value;

    @Override
    public final String toString() {
        return String.valueOf(value);
    }
}
