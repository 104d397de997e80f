/*
 * Shares volume state: observable current volume, plus max, last volume and an optional
 * AudioManager.
 */
package pl.weldevo.drumloops.volume

import android.media.AudioManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class VolumeSharedViewModel : ViewModel() {

    val currentVolume = MutableLiveData<Int>()
    var max = 0
    var lastVolume = 0
    var audioManager: AudioManager? = null
}
