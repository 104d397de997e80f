package pl.weldevo.drumloops.activity

import h.p.p0
import h.p.t0
import app.extensions2.h_2
import p.a.c.m.a
import pl.weldevo.drumloops.arrangement.ArrSharedViewModel

class ArrSharedViewModelProvider(
    private val thisViewModel: t0,
    private val qualifier: a?,
    private val parameters: (() -> Any?)?
) : Function0<p0> {

    /**
     * Each call passes the stored owner, qualifier and parameter supplier to h_2.R for
     * ArrSharedViewModel.
     */
    override fun invoke(): p0 {
        return h_2.R(
            thisViewModel,
            ArrSharedViewModel::class,
            qualifier,
            parameters
        )
    }
}
