/*
 * Declares a source of contributed descriptors and member scopes, plus a static helper that fills
 * in omitted arguments before delegating to getContributedDescriptors.
 */
package app.descriptors;

import java.util.Collection;

import functions.Function1;

import names.FqName;

import lookup.LookupLocation;

import declarations.MemberScope;

public interface ContributedDescriptorsSource {
    Collection getContributedDescriptors(DescriptorKindFilter kindFilter, Function1 nameFilter);
    MemberScope getMemberScope(FqName packageFqName, LookupLocation location);

    abstract class ContributedDescriptorsDefaults {
        /**
         * Throws before reading the mask when handler is non-null; otherwise it resolves each
         * argument from its mask bit and delegates to the given source.
         */
        public static Collection getContributedDescriptorsWithDefaults(ContributedDescriptorsSource testContributedDescriptorsSource, DescriptorKindFilter kindFilter, Function1 nameFilter, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getContributedDescriptors");
            }
            // Each set bit in mask marks an argument that was left out and takes its default.
            DescriptorKindFilter defaultKindFilter = (mask & 1) != 0 ? DescriptorKindFilter.ALL : kindFilter;
            // Example: mask 2 keeps the caller's kindFilter but uses the default name filter; mask
            // 3 uses DescriptorKindFilter.ALL and the default name filter; mask 0 passes both
            // through.
            Function1 defaultNameFilter = (mask & 2) != 0 ? DescriptorUtils.Defaults.defaultNameFilter() : nameFilter;
            return testContributedDescriptorsSource.getContributedDescriptors(defaultKindFilter, defaultNameFilter);
        }
    }
}
