package com.melvonor.ui

/** The market family a slot belongs to, which decides how its bid menu opens. */
enum class GameCategory {
    /**
     * The only market family; a when over GameCategory needs just this branch.
     */
    GALI_DISAWAR
}
