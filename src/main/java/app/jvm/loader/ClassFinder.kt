/*
 * Extension shortcuts that run a KotlinClassFinder lookup and unwrap the result to a binary class,
 * or null when nothing is found.
 */
package app.jvm.loader

import j9.g_2
import r9.e_2
import s9.b_2

fun KotlinClassFinder.findBinaryClass(javaClass: g_2, jvmMetadataVersion: e_2): KotlinJvmBinaryClass? =
    findKotlinClassByJavaClass(javaClass, jvmMetadataVersion)?.getKotlinClass()

fun KotlinClassFinder.findBinaryClassByClassId(classId: b_2, jvmMetadataVersion: e_2): KotlinJvmBinaryClass? =
    findKotlinClassByClassId(classId, jvmMetadataVersion)?.getKotlinClass()
