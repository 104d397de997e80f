/*
 * Merges eleven repository and version interfaces into one type, so a single object can be passed
 * wherever any of them is needed.
 */
package pl.weldevo.drumloops.database

import pl.weldevo.drumloops.arrangement.model.repo.IArrRepository
import pl.weldevo.drumloops.filters.model.repo.IFiltersRepo
import pl.weldevo.drumloops.loops.model.repo.ILoopsRepository
import pl.weldevo.drumloops.loops.sort.repo.ISortRepository
import pl.weldevo.drumloops.menu.settings.ISettingsRepo
import pl.weldevo.drumloops.payment.IRewardAdRepository
import pl.weldevo.drumloops.shop.filters.repo.IShopFiltersRepository
import pl.weldevo.drumloops.shop.model.repo.IShopRepository
import pl.weldevo.drumloops.utils.ILoopsJsonVersion
import pl.weldevo.drumloops.utils.IShopJsonVersion
import pl.weldevo.drumloops.utils.model.firstopen.IFirstOpenRepository

/**
 * Declares no members of its own, so an implementer must provide every member of all eleven
 * parents; if two parents declare the same signature, it must override that member.
 */
interface IRepository : ILoopsRepository, IFiltersRepo, IRewardAdRepository, ISettingsRepo, ISortRepository, IArrRepository, ILoopsJsonVersion, IShopRepository, IShopFiltersRepository, IShopJsonVersion, IFirstOpenRepository
