package unnamed

import java.text.SimpleDateFormat

/** Orders games by their open time read with the given format; times that do not parse come last. */
class TimeComparator(private val format: SimpleDateFormat) : Comparator<Game> {
    override fun compare(a: Game, b: Game): Int {
        val first = runCatching { format.parse(a.openTime) }.getOrNull()
        val second = runCatching { format.parse(b.openTime) }.getOrNull()
        return when {
            first == null && second == null -> 0
            first == null -> 1
            second == null -> -1
            else -> first.compareTo(second)
        }
    }
}
