/*
 * Reads a bundled JSON list of apps from assets, parses it with Gson into MoreAppsModel entries,
 * and drops the entry matching the running app's package name.
 */
package pl.weldevo.drumloops.utils.moreapps

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.IOException
import java.io.InputStream

class MoreAppsLoader {

    fun getMoreAppsFromJson(context: Context): ArrayList<MoreAppsModel> {
        try {
            val inputStream: InputStream = context.assets.open(MORE_APPS_JSON)
            val json = inputStream.bufferedReader().use { it.readText() }

            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // MoreAppsModel objects.
            val listType = (object : TypeToken<ArrayList<MoreAppsModel>>() {}).type

            val jsonParsedList: ArrayList<MoreAppsModel> = Gson().fromJson(json, listType)

            // Hide this app itself from the list.
            jsonParsedList.find { it.packageName == context.packageName }?.let {
                jsonParsedList.remove(it)
            }

            return jsonParsedList

        } catch (ex: IOException) {
            // A missing or unreadable asset gives an empty list, but Gson parse errors are not
            // IOException and still propagate.
            ex.printStackTrace()
            return ArrayList()
        }
    }

    companion object {
        const val MORE_APPS_JSON = "moreapps/moreapps.json"
    }
}
