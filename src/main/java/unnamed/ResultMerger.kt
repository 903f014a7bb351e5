package unnamed

/** Gali Disawar result: the open (left) digit and the close (right) digit make the jodi. */
object ResultMerger {
    fun merge(open: String, close: String): String = open + close
}
