/*
 * Each public getter reads and parses its asset file anew through readJson, with nothing cached.
 * The loops and shop files are read once for their lists and again for their versions. Only
 * IOException is caught, so a Gson parse error such as JsonSyntaxException passes on to the
 * caller.
 */
package pl.weldevo.drumloops.utils

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.io.IOException
import pl.weldevo.drumloops.filters.model.GenreColor
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.menu.credits.DrummerModel
import pl.weldevo.drumloops.shop.model.gson.GigaPackGsonModel
import pl.weldevo.drumloops.utils.model.shop.ShopGsonModel

/**
 * Reads the bundled JSON files in assets. A file that cannot be read gives an empty list and
 * version 0.
 */
class JsonProvider {

    fun getLoops(context: Context): List<LoopModel> =
        readJson<JsonObject>(context, LOOPS_JSON)?.let {
            Gson().fromJson<List<LoopModel>>(it.get("loops"), (object : TypeToken<ArrayList<LoopModel>>() {}).type)
        } ?: emptyList()

    /**
     * A missing "version" key also gives 0, through the safe calls.
     */
    fun getSongsJsonVersion(context: Context): Int =
        readJson<JsonObject>(context, LOOPS_JSON)?.get("version")?.asInt ?: 0

    fun getColors(context: Context): List<GenreColor> =
        readJson<ArrayList<GenreColor>>(context, COLORS_JSON) ?: emptyList()

    fun getShop(context: Context): List<GigaPackGsonModel> =
        readJson<ShopGsonModel>(context, SHOP_JSON)?.packs ?: emptyList()

    fun getShopJsonVersion(context: Context): Int =
        readJson<ShopGsonModel>(context, SHOP_JSON)?.version ?: 0

    /**
     * Every SKU of the shop: giga packs with their first-open and info SKUs, then mega and basic
     * packs.
     */
    fun getShopPackSkuList(context: Context): List<String> =
        getShop(context).flatMap { gigaPack ->
            listOf(gigaPack.sku, gigaPack.skuFirstOpen, gigaPack.skuInfo) +
                gigaPack.megaPacksList.flatMap { megaPack ->
                    listOf(megaPack.sku) + megaPack.basicPacksList.map { it.sku }
                }
        }.distinct()

    fun getDrummers(context: Context): List<DrummerModel> =
        readJson<ArrayList<DrummerModel>>(context, DRUMMERS_JSON) ?: emptyList()

    /**
     * Inline and reified, so the TypeToken below captures the full T of each call site, for
     * example ArrayList<GenreColor>.
     */
    private inline fun <reified T> readJson(context: Context, fileName: String): T? =
        try {
            // use closes the reader even when reading throws.
            val json = context.assets.open(fileName).bufferedReader().use { it.readText() }
            // TypeToken keeps the generic element type that erasure would otherwise drop.
            Gson().fromJson<T>(json, (object : TypeToken<T>() {}).type)
        } catch (ex: IOException) {
            // For example, a missing asset file ends here. It becomes null, which the callers turn
            // into an empty list or 0.
            ex.printStackTrace()
            null
        }

    /**
     * Paths are relative to the assets folder, as AssetManager.open expects.
     */
    companion object {
        const val LOOPS_JSON = "loops/loops.json"
        const val COLORS_JSON = "loops/colors.json"
        const val SHOP_JSON = "shop/shop.json"
        const val DRUMMERS_JSON = "drummers/drummers.json"
    }
}
