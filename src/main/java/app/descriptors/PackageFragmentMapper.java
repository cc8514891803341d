/*
 * Stateless Function1 that casts its argument to FqName and maps it through
 * DescriptorUtils.PackageSource.fromFqName; the shared instance serves all callers.
 */
package app.descriptors;

import functions.Function1;

import names.FqName;

class PackageFragmentMapper implements Function1 {
    public static final PackageFragmentMapper instance = new PackageFragmentMapper();

    public PackageFragmentMapper() {}

    @Override
    public Object invoke(Object o) {
        return DescriptorUtils.PackageSource.fromFqName((FqName) o);
    }
}
