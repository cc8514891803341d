/*
 * Stateless Function1, shared through instance, that casts its argument to TypeParameterDescriptor
 * and returns DescriptorConverter.toTypeParameter of it.
 */
package app.descriptors;

import functions.Function1;

import declarations.TypeParameterDescriptor;

class TypeParameterMapper implements Function1 {
    public static final TypeParameterMapper instance = new TypeParameterMapper();

    public TypeParameterMapper() {}

    @Override
    public Object invoke(Object o) {
        return DescriptorConverter.toTypeParameter((TypeParameterDescriptor) o);
    }
}
