package unnamed

import com.google.gson.annotations.SerializedName

/** One game's rate: the name with the minimum and maximum rate (Gson). */
data class GameRate(
    @field:SerializedName("name") val name: String,
    @field:SerializedName("min_rate") val minRate: String,
    @field:SerializedName("max_rate") val maxRate: String
)
