package unnamed

/** Text helpers for the push-message pictures. */
object CharUtils {
    /** Cuts [text] to [max] characters, ending with "…" when something was cut. */
    fun truncate(max: Int, text: String): String =
        if (text.length <= max) text else text.take(max - 1) + "…"
}
