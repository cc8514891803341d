package app.inject;

/**
 * Declares no members of its own. It only narrows q8.a_2 as a type.
 */
public interface ProviderContract extends q8.a_2 {
}
