/*
 * A click callback for list items, with an optional no-argument variant.
 */
package com.renlanix.lightitportal.fragments

interface IOnItemClickListener<E> {
    fun onClick(item: E)
    fun onClick() {}
}
