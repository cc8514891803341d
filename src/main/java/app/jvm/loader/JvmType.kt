/*
 * Models JVM types as primitive, array or object (by internal name) variants. The Factory
 * companion holds one shared instance for each primitive kind.
 */
package app.jvm.loader

sealed class JvmType {
    class PrimitiveType(val primitiveType: B9.e_2?) : JvmType()
    class ArrayType(val elementType: JvmType) : JvmType()
    class ObjectType(val internalName: String) : JvmType()

    companion object Factory {
        val booleanType: PrimitiveType = PrimitiveType(B9.e_2.BOOLEAN)
        val charType: PrimitiveType = PrimitiveType(B9.e_2.CHAR)
        val byteType: PrimitiveType = PrimitiveType(B9.e_2.BYTE)
        val shortType: PrimitiveType = PrimitiveType(B9.e_2.SHORT)
        val intType: PrimitiveType = PrimitiveType(B9.e_2.INT)
        val floatType: PrimitiveType = PrimitiveType(B9.e_2.FLOAT)
        val longType: PrimitiveType = PrimitiveType(B9.e_2.LONG)
        val doubleType: PrimitiveType = PrimitiveType(B9.e_2.DOUBLE)
    }

    /**
     * The textual form comes from u_2.a.k rather than from the subclasses.
     */
    override fun toString(): String {
        return u_2.a.k(this)
    }
}
