/*
 * Stateless Function1 mapping a ValueParameterDescriptor through
 * DescriptorConverter.toValueParameter; the cast throws ClassCastException for any other argument
 * type, while null passes the cast.
 */
package app.descriptors;

import functions.Function1;

import declarations.ValueParameterDescriptor;

class ValueParameterMapper implements Function1 {
    public static final ValueParameterMapper instance = new ValueParameterMapper();

    public ValueParameterMapper() {}

    @Override
    public Object invoke(Object o) {
        return DescriptorConverter.toValueParameter((ValueParameterDescriptor) o);
    }
}
