package com.renlanix.lightitportal.adapters.holders.opened_post

import com.google.android.gms.maps.SupportMapFragment
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * Bound mutable reference to vh.mapFragment. Get and set go straight to the receiver, so reads
 * always see the current value.
 */
class MapFragmentProperty(vh:OpenedPostMainInfoVH): MutablePropertyReference0(vh) {
    override fun get(): Any? {
        return (receiver as OpenedPostMainInfoVH).mapFragment
    }

    override fun set(value: Any?) {
        (receiver as OpenedPostMainInfoVH).mapFragment = value as SupportMapFragment
    }

    override val name: String get() {
        return "mapFragment"
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(OpenedPostMainInfoVH::class.java)
    }

    /**
     * JVM getter signature; it must follow the property's type.
     */
    override fun getSignature(): String {
        return "getMapFragment()Lcom/google/android/gms/maps/SupportMapFragment;"
    }
}
