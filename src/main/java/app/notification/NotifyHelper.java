/*
 * Subclasses NotificationBase, passing the context and address to its constructor; all five
 * overridden methods have empty bodies, so calling them does nothing.
 */
package app.notification;

import android.app.Notification;
import android.content.Context;

public class NotifyHelper extends NotificationBase {
    public NotifyHelper(Context context, String address) {
        super(context, address);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void update(Notification notification) {

    }

    @Override
    public void cancel(Notification notification) {

    }

    @Override
    public void release() {

    }
}
