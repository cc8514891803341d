/*
 * Looks up Kotlin binary classes either from a Java class or from a class id. Each lookup returns
 * a result wrapper, or null.
 */
package app.jvm.loader

import G9.A_2
import j9.g_2
import r9.e_2
import s9.b_2

interface KotlinClassFinder : A_2 {

    fun findKotlinClassByJavaClass(javaClass: g_2, version: e_2): KotlinClassLookupResult?

    fun findKotlinClassByClassId(classId: b_2, version: e_2): KotlinClassLookupResult?

    sealed class KotlinClassLookupResult {
        class Found(val kotlinJvmBinaryClass: KotlinJvmBinaryClass, private val fileContents: ByteArray? = null) : KotlinClassLookupResult()
        // Returns null for any result that is not Found.
        fun getKotlinClass(): KotlinJvmBinaryClass? = (this as? Found)?.kotlinJvmBinaryClass
    }
}
