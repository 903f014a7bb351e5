package unnamed

/** Checks on numbers the user types. */
object InputValidator {
    /** A mobile number is exactly ten digits. */
    fun isValidMobile(number: String): Boolean = number.length == 10 && number.all { it.isDigit() }
}
