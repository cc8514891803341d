package app.inject;

import javax.inject.Provider;

/**
 * Declares no members of its own. It only narrows Provider as a type.
 */
public interface ProviderContract extends Provider {
}
