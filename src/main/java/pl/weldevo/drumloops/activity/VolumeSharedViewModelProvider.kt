package pl.weldevo.drumloops.activity

import h.p.p0
import h.p.t0
import app.extensions2.h_2
import p.a.c.m.a
import pl.weldevo.drumloops.volume.VolumeSharedViewModel

class VolumeSharedViewModelProvider(
    private val thisViewModel: t0,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : Function0<p0> {

    /**
     * Each call passes the stored owner, qualifier and parameter supplier to h_2.R for
     * VolumeSharedViewModel.
     */
    override fun invoke(): p0 {
        return h_2.R(
            thisViewModel,
            VolumeSharedViewModel::class,
            qualifier,
            parameters
        )
    }
}
