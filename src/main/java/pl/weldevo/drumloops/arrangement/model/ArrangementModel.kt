/*
 * Room entity for a saved arrangement, also serialised by Gson under the listed names. Its loop
 * list is stored as one JSON column through TypeLoopIDConverter, and it holds the tempo values
 * used for clamping and playback rate.
 */
package pl.weldevo.drumloops.arrangement.model

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.google.gson.annotations.SerializedName

import pl.weldevo.drumloops.loops.model.LoopModel

@Entity(tableName = "ArrangementTable")
@Keep
data class ArrangementModel(
    @SerializedName(value = "name")
    var name: String,
    @SerializedName(value = "arrId")
    @PrimaryKey(autoGenerate = true)
    var arrId: Int = 0,
    @SerializedName(value = "loops")
    @TypeConverters(TypeLoopIDConverter::class)
    var loops: MutableList<LoopModel> = mutableListOf(),
    @SerializedName(value = "duration")
    var duration: Long = 0,
    @SerializedName(value = "baseBpm")
    var baseBpm: Int = 0,
    @SerializedName(value = "currentBpm")
    var currentBpm: Int = baseBpm,
    @SerializedName(value = "measure")
    var measure: String = "",
    @SerializedName(value = "useDefaultBpm")
    var useDefaultBpm: Boolean = true,
    @SerializedName(value = "fastestBpm")
    var fastestBpm: Int = 0,
    @SerializedName(value = "slowestBpm")
    var slowestBpm: Int = 0
) {

    fun clampBmp(bpm: Int) {
        // Allows from half the slowest to one and a half times the fastest BPM; with slowest 80
        // and fastest 120, 200 becomes 180. coerceIn throws if slowestBpm exceeds three times
        // fastestBpm.
        currentBpm = bpm.coerceIn((slowestBpm * 0.5).toInt(), (fastestBpm * 1.5).toInt())
    }

    /**
     * Float division, so current 90 over base 120 gives 0.75; a baseBpm of 0 yields Infinity or
     * NaN, not an exception.
     */
    val playBackRate: Float
        get() = currentBpm.toFloat() / baseBpm

    fun providePaths() = loops.map { it.path }
}
