/*
 * Stateless Function1 converting a TypeAliasDescriptor via DescriptorConverter.toTypeAlias; any
 * other argument type fails the cast with ClassCastException.
 */
package app.descriptors;

import functions.Function1;

import declarations.TypeAliasDescriptor;

class TypeAliasMapper implements Function1 {
    public static final TypeAliasMapper instance = new TypeAliasMapper();

    public TypeAliasMapper() {}

    @Override
    public Object invoke(Object o) {
        return DescriptorConverter.toTypeAlias((TypeAliasDescriptor) o);
    }
}
