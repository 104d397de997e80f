/*
 * Shows a tempo slider with plus and minus buttons, a reset icon and a tap-tempo dialog, acting
 * either on the view model's current loop or on one arrangement picked by id. newInstance stores
 * the mode and arrangement id as arguments, onCreate reads them, and onViewCreated observes the
 * LiveData that matches the mode. Each usable emission rebuilds the slider range and its listeners
 * and caches the model. Slider moves, taps and button clicks then write the new tempo into that
 * cached model and pass it to the view model. baseBpm is shared between loop setup and the loop
 * slider listener, which both derive the offset from it.
 */
package pl.weldevo.drumloops.seekbars.bpm

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.extensions.SeekBarUserListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import pl.weldevo.drumloops.R
import pl.weldevo.drumloops.arrangement.model.ArrangementModel
import pl.weldevo.drumloops.loops.model.LoopModel
import pl.weldevo.drumloops.seekbars.TapTempoDialog
import app.extensions.manageClicks

class BpmSeekBarFragment : Fragment(R.layout.seekbar_bpm) {

    private val viewModel: IBpmSeekBarViewModel by viewModel<BpmSeekBarViewModel>()

    private var baseBpm: Int = 0
    private var bpmSeekBarMode: BpmSeekBarMode? = null
    private var currentLoopModel: LoopModel? = null
    private var currentArrModel: ArrangementModel? = null
    /**
     * Stays -1 when no id is passed. In arrangement mode the slider is only enabled for an
     * emission whose arrId equals this value.
     */
    private var currentArrId: Int = -1

    companion object {
        const val BPM_SEEK_BAR_MODE = "seekBarMode"
        const val BPM_SEEK_BAR_CURRENT_ARR_ID = "currentArrID"

        fun newInstance(mode: BpmSeekBarMode, arrId: Int = -1): BpmSeekBarFragment {
            return BpmSeekBarFragment().apply {
                arguments = Bundle().apply {
                    putString(BPM_SEEK_BAR_MODE, mode.name)
                    putInt(BPM_SEEK_BAR_CURRENT_ARR_ID, arrId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or a missing key fall back to LOOP. A stored string that is not an
        // enum name makes valueOf throw.
        bpmSeekBarMode = BpmSeekBarMode.valueOf(arguments?.getString(BPM_SEEK_BAR_MODE) ?: "LOOP")
        // Bundle.getInt returns 0 for a missing key, so the -1 fallback only applies when
        // arguments itself is null.
        currentArrId = arguments?.getInt(BPM_SEEK_BAR_CURRENT_ARR_ID) ?: -1
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        removePaddingFromSeekBar()
        when (bpmSeekBarMode) {
            BpmSeekBarMode.LOOP -> onLoopMode()
            BpmSeekBarMode.ARRANGEMENT -> onArrMode()
            null -> Unit
        }
    }

    private fun onArrMode() {
        viewModel.currentSetArr.observe(viewLifecycleOwner, Observer {
            // A null emission or one for another arrangement disables the slider instead of
            // leaving it editable with stale values.
            if (it != null && currentArrId == it.arrId) {
                requireView().findViewById<SeekBar>(R.id.bpmSeekBar).isEnabled = true
                initBpmSeekBar(it.baseBpm, it.currentBpm, it.fastestBpm, it.slowestBpm, it.useDefaultBpm)
                setBpmSeekBar(it)
                manageBpmButtonDependsOnBpmRatio(it.useDefaultBpm)
                onTapTempoButtonClick(it.fastestBpm)
                // The slider and tap listeners read currentArrModel at the moment they fire, not
                // at registration time, so this cache decides which arrangement they edit.
                currentArrModel = it
            } else {
                requireView().findViewById<SeekBar>(R.id.bpmSeekBar).isEnabled = false
            }
        })
    }

    private fun onLoopMode() {
        viewModel.currentSetLoop.observe(viewLifecycleOwner, Observer {
            // Null while no loop is current; the slider waits for one.
            if (it == null) return@Observer
            // The slider's max and progress are set before the buttons are wired. The model is
            // cached afterwards, so the slider listener sees null until this emission finishes.
            initBpmSeekBar(it.baseBpm, it.currentBpm, it.useDefaultBpm)
            setBpmSeekBar()
            currentLoopModel = it
            manageBpmButtonDependsOnBpmRatio(it.useDefaultBpm)
            onTapTempoButtonClick(it.baseBpm)
        })
    }

    private fun initBpmSeekBar(baseBpm: Int, currentBpm: Int,
                               fastestBpm: Int, slowestBpm: Int, useDefaultBpm: Boolean) {
        // The slider runs from half the slowest tempo up to 1.5 times the fastest one
        val sliderSideRange = (slowestBpm * 0.5).toInt()
        this.baseBpm = baseBpm
        // For example, slowest 80 and fastest 120 give a side of 40 and a max of 180 - 40 = 140,
        // so the slider covers 40..180 bpm. A current 100 bpm becomes progress 60.
        requireView().findViewById<SeekBar>(R.id.bpmSeekBar).max = ((fastestBpm * 1.5) - sliderSideRange).toInt()
        val bpm = if (useDefaultBpm) this.baseBpm else currentBpm
        requireView().findViewById<SeekBar>(R.id.bpmSeekBar).progress = bpm - sliderSideRange
        // SeekBar clamps progress to 0..max, so the text shows the clamped tempo when the chosen
        // bpm lies outside the range.
        setupBpmTextView(requireView().findViewById<SeekBar>(R.id.bpmSeekBar).progress + sliderSideRange)
        observeBpmSeekBarChanges(sliderSideRange)
    }

    private fun initBpmSeekBar(baseBpm: Int, currentBpm: Int, useDefaultBpm: Boolean) {
        // The slider covers half the base tempo up to 1.5 times of it
        this.baseBpm = baseBpm
        // For example, a base of 120 gives a max of 120 and progress = bpm - 60, so the slider
        // covers 60..180 bpm.
        requireView().findViewById<SeekBar>(R.id.bpmSeekBar).max = this.baseBpm
        val bpm = if (useDefaultBpm) this.baseBpm else currentBpm
        requireView().findViewById<SeekBar>(R.id.bpmSeekBar).progress = bpm - this.baseBpm / 2
        // Unlike the arrangement version, this shows the unclamped bpm even if the slider had to
        // clamp its progress.
        setupBpmTextView(bpm)
        observeBpmLoopSeekBar()
    }

    private fun removePaddingFromSeekBar() {
        requireView().findViewById<SeekBar>(R.id.bpmSeekBar).setPadding(0, 0, 0, 0)
    }

    /**
     * This is called on every loop emission and replaces the previous click handlers. The lambdas
     * read currentLoopModel when clicked.
     */
    private fun setBpmSeekBar() {
        requireView().findViewById<ImageView>(R.id.increaseBpmButtonImageView)
            .manageClicks({ changeBmpClick(1) }, R.color.dialog_accent)

        requireView().findViewById<ImageView>(R.id.decreaseBpmButtonImageView)
            .manageClicks({ changeBmpClick(-1) }, R.color.dialog_accent)
        setOnBpmClickListener()
    }

    /**
     * Here the lambdas capture the arrangement from this emission rather than reading the cached
     * field.
     */
    private fun setBpmSeekBar(currentArr: ArrangementModel) {
        requireView().findViewById<ImageView>(R.id.increaseBpmButtonImageView).manageClicks(
            { changeBmpClick(currentArr, 1) },
            R.color.dialog_accent
        )

        requireView().findViewById<ImageView>(R.id.decreaseBpmButtonImageView)
            .manageClicks({ changeBmpClick(currentArr, -1) }, R.color.dialog_accent)
        setOnBpmClickListener(currentArr)
    }

    private fun changeBmpClick(model: ArrangementModel, bpmChange: Int) {
        viewModel.changeBpm(model, bpmChange)

    }

    private fun changeBmpClick(bpmChange: Int) {
        currentLoopModel?.let { viewModel.changeBpm(it, bpmChange) }
    }

    private fun setOnBpmClickListener() {
        requireView().findViewById<ImageView>(R.id.bpmIconSeekBar).setOnClickListener {
            currentLoopModel?.let { viewModel.resetBpm(it) }
        }
    }

    private fun setOnBpmClickListener(currentArr: ArrangementModel) {
        requireView().findViewById<ImageView>(R.id.bpmIconSeekBar).setOnClickListener {
            viewModel.resetBpm(currentArr)
        }
    }

    /**
     * minValue is the side offset from initBpmSeekBar, so progress 60 plus 40 gives back 100 bpm.
     * Any manual move also clears useDefaultBpm.
     */
    private fun observeBpmSeekBarChanges(minValue: Int) {
        requireView().findViewById<SeekBar>(R.id.bpmSeekBar)
            .setOnSeekBarChangeListener(SeekBarUserListener {
                currentArrModel?.let { arr ->
                    arr.currentBpm = it + minValue
                    if (arr.useDefaultBpm) {
                        arr.useDefaultBpm = false
                    }
                    viewModel.updateArrForPlayerAndDb(arr)
                }
            })
    }

    private fun observeBpmLoopSeekBar() {
        requireView().findViewById<SeekBar>(R.id.bpmSeekBar)
            .setOnSeekBarChangeListener(SeekBarUserListener {
                currentLoopModel?.let { loop ->
                    loop.currentBpm = (baseBpm / 2) + it
                    if (loop.useDefaultBpm) {
                        loop.useDefaultBpm = false
                    }
                    viewModel.updateLoop(loop)
                }
            })
    }

    private fun setupBpmTextView(bpm: Int) {
        requireView().findViewById<TextView>(R.id.bpmSeekBarTextView).text = bpm.toString()
    }

    private fun onTapTempoButtonClick(defaultTempo: Int) {
        requireView().findViewById<ImageView>(R.id.tapTempoIconSeekBar).setOnClickListener {
            // The dialog is seeded with the fastest tempo in arrangement mode and the base tempo
            // in loop mode, as passed by the callers.
            TapTempoDialog.newInstance(this::onTapTempo, defaultTempo).show(childFragmentManager, "tap_tempo")
        }
    }

    /**
     * Routes a tapped tempo by mode. It does nothing until a model has been cached.
     */
    fun onTapTempo(bpm: Int) {
        when (bpmSeekBarMode) {
            BpmSeekBarMode.LOOP -> tapTempoForLoop(bpm)
            BpmSeekBarMode.ARRANGEMENT -> tapTempoForArr(bpm)
            null -> Unit
        }
    }

    /**
     * A tapped tempo is stored as is, without the slider's range, and useDefaultBpm is cleared
     * just as with a slider move.
     */
    private fun tapTempoForLoop(bpm: Int) {
        currentLoopModel?.let {
            it.currentBpm = bpm
            if (it.useDefaultBpm) {
                it.useDefaultBpm = false
            }
            viewModel.updateLoop(it)
        }
    }

    private fun tapTempoForArr(bpm: Int) {
        currentArrModel?.let {
            it.currentBpm = bpm
            if (it.useDefaultBpm) {
                it.useDefaultBpm = false
            }
            viewModel.updateArrForPlayerAndDb(it)
        }
    }

    /**
     * The icon is fully opaque while the default tempo is in use and half transparent after any
     * manual change. Every manual path clears useDefaultBpm, so the icon dims on the next
     * emission.
     */
    private fun manageBpmButtonDependsOnBpmRatio(useDefaultBpm: Boolean) {
        if (useDefaultBpm) {
            requireView().findViewById<ImageView>(R.id.bpmIconSeekBar).alpha = 1.0f
        } else {
            requireView().findViewById<ImageView>(R.id.bpmIconSeekBar).alpha = 0.5f
        }
    }
}
