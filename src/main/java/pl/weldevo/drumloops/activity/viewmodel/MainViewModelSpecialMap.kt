package pl.weldevo.drumloops.activity.viewmodel

import androidx.arch.core.util.Function

import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel

/**
 * Maps a pack list to a single flag, in the form LiveData transformations accept.
 */
class MainViewModelSpecialMap : Function<MutableList<BasicPackRoomModel>, Boolean> {
        // true when every pack is bought (also for an empty list)
        override fun apply(packs: MutableList<BasicPackRoomModel>): Boolean {
            return packs.map { it.isBought }.all { it }
        }
    }
