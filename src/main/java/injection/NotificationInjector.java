package injection;

import component.NotificationComponent;

/**
 * Holds the notification component for code the system creates, which cannot be handed one.
 */
public final class NotificationInjector {

    private static final NotificationInjector INSTANCE = new NotificationInjector();

    private NotificationComponent component;

    private NotificationInjector() {
    }

    public static NotificationInjector getInstance() {
        return INSTANCE;
    }

    public void setComponent(NotificationComponent component) {
        this.component = component;
    }

    public NotificationComponent getComponent() {
        return component;
    }
}
