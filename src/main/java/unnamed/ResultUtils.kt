package unnamed

/** Rules for result values from the results endpoint. */
object ResultUtils {
    /** A result counts once it holds a digit; blank values and "***-**-***" placeholders do not. */
    fun isValidResult(value: String?): Boolean = !value.isNullOrBlank() && value.any { it.isDigit() }
}
