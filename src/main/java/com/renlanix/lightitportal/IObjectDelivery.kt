/*
 * Contravariant callback that hands one item of type T to a receiver.
 */
package com.renlanix.lightitportal

interface IObjectDelivery<in T> {
    fun deliver(item: T)
}
