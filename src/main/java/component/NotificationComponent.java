package component;

/**
 * The graph the notification code is injected from; it depends on the app component.
 */
public interface NotificationComponent {
}
