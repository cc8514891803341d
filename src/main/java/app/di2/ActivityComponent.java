package app.di2;

/**
 * A screen's component, which its view models inject themselves from.
 */
public interface ActivityComponent {
}
