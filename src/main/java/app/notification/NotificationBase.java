/*
 * Abstract base that keeps a context and an address for its subclasses. It leaves the whole
 * lifecycle, from starting to releasing, and the updating and cancelling of single notifications
 * to the subclasses.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;

/**
 * Base of the notification helpers: keeps the context and the address they work with.
 */
public abstract class NotificationBase {

    public Context context;
    public String address;

    public NotificationBase(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    public abstract void start();

    public abstract void stop();

    public abstract void update(Notification notification);

    public abstract void cancel(Notification notification);

    public abstract void release();
}
