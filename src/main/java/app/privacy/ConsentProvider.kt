/*
 * Declares one contract: implementers report readiness as a Boolean from isReady.
 */
package app.privacy

interface ConsentProvider {
    fun isReady(): Boolean
}
