package unnamed

/** One pana chosen on the SP DP TP screen, with its game type code (3 single, 4 double, 5 triple). */
data class Pana(val number: String, val type: Int)
