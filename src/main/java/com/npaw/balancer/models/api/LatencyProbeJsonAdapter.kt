/*
 * Reads and writes LatencyProbe values as JSON objects with three numeric fields, using one shared
 * Long adapter for all of them. fromJson records in a bitmask which fields were present. If all
 * three were present, it calls the primary constructor. Otherwise it reflectively calls the Kotlin
 * default-arguments constructor, so that absent fields take their declared defaults. That
 * constructor is looked up on first need and cached in a volatile field.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LatencyProbeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LatencyProbe>() {
    /**
     * The order of these names sets what selectName returns: 0, 1 and 2 map to the three branches
     * in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callTimeoutMilliseconds",
        "timeBetweenCallsMilliseconds", "timeBetweenBurstsMilliseconds")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
        emptySet(), "callTimeoutMilliseconds")

    @Volatile
    private var constructorRef: Constructor<LatencyProbe>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("LatencyProbe").append(')')
        }


    public override fun fromJson(reader: JsonReader): LatencyProbe {
        // These zeros are only placeholders for absent fields. The mask makes the defaults
        // constructor ignore them.
        var callTimeoutMilliseconds: Long? = 0L
        var timeBetweenCallsMilliseconds: Long? = 0L
        var timeBetweenBurstsMilliseconds: Long? = 0L
        // All bits start set, and each field read clears its own bit: bit 0 for callTimeout, bit 1
        // for timeBetweenCalls, bit 2 for timeBetweenBursts.
        var mask0 = -1
        reader.beginObject()
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws instead of falling back to the default.
                    callTimeoutMilliseconds = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("callTimeoutMilliseconds",
                                "callTimeoutMilliseconds", reader)

                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    timeBetweenCallsMilliseconds = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timeBetweenCallsMilliseconds",
                                "timeBetweenCallsMilliseconds", reader)

                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    timeBetweenBurstsMilliseconds = longAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timeBetweenBurstsMilliseconds",
                                "timeBetweenBurstsMilliseconds", reader)

                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // Clearing the low three bits of -1 gives -8, so this branch runs only when all three
        // fields were read. For example, JSON holding only callTimeoutMilliseconds leaves the mask
        // at -2 and takes the reflective path.
        if (mask0 == -8) {
            return LatencyProbe(
                callTimeoutMilliseconds!!,
                timeBetweenCallsMilliseconds!!,
                timeBetweenBurstsMilliseconds!!
            )
        } else {
            // The lookup asks for three longs, the int mask and the defaults marker, which
            // together form the default-arguments constructor's signature.
            val localConstructorRef = this.constructorRef
                ?: LatencyProbe::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }

            // Each set bit in the mask makes the constructor use the declared default for that
            // position, and the trailing null fills the marker slot.
            return localConstructorRef.newInstance(
                callTimeoutMilliseconds,
                timeBetweenCallsMilliseconds,
                timeBetweenBurstsMilliseconds,
                mask0,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, value_: LatencyProbe?) {
        // A null value is rejected here; writing a JSON null requires wrapping the adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All three fields are always written in a fixed order, including fields whose values
        // equal their defaults.
        writer.beginObject()
        writer.name("callTimeoutMilliseconds")
        longAdapter.toJson(writer, value_.callTimeoutMilliseconds)
        writer.name("timeBetweenCallsMilliseconds")
        longAdapter.toJson(writer, value_.timeBetweenCallsMilliseconds)
        writer.name("timeBetweenBurstsMilliseconds")
        longAdapter.toJson(writer, value_.timeBetweenBurstsMilliseconds)
        writer.endObject()
    }
}
