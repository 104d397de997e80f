/*
 * A Timber debug tree that tags each log line with the calling class's full name, its source line
 * number and a marker.
 */
package pl.weldevo.drumloops

import timber.log.Timber

class StackTraceTree : Timber.DebugTree() {
    override fun createStackElementTag(element: StackTraceElement): String? {
        // Tags look like "pl.weldevo.drumloops.WeldevoApplication 115 ***:".
        return element.className + " " + element.lineNumber + " ***:"
    }
}
