/*
 * Declares an empty interface; implementing it requires no methods.
 */
package app.payments

interface PaymentCallbacks
