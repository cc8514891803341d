package c7;

/**
 * Injected into the referral list screen, which calls nothing on it.
 */
public class ViewModelFactory {
}
