/*
 * Declares an empty interface with no members.
 */
package app.billing

interface BillingMarker {
}
