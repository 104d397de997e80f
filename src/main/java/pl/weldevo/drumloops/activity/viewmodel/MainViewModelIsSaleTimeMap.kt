package pl.weldevo.drumloops.activity.viewmodel

import androidx.arch.core.util.Function

import pl.weldevo.drumloops.shop.model.room.BasicPackRoomModel

/**
 * Computes the same all-bought flag as MainViewModelSpecialMap; no date or price is checked.
 */
class MainViewModelIsSaleTimeMap() : Function<MutableList<BasicPackRoomModel>, Boolean> {
        // true when every pack is bought (also for an empty list)
        override fun apply(packs: MutableList<BasicPackRoomModel>): Boolean {
            return packs.map { it.isBought }.all { it }
        }
    }
