/*
 * Describes one listed app, mapping the JSON key package_name to packageName.
 */
package pl.weldevo.drumloops.utils.moreapps

import com.google.gson.annotations.SerializedName

data class MoreAppsModel(
    var name: String,

    @SerializedName("package_name")
    var packageName: String
)
