/* Replacement for LitePal 3.x (org.litepal.LitePalApplication): an Application that keeps the
   application context for LitePal's database. */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    /** The running application; the database is opened on it. */
    static Context context;

    public LitePalApplication() {
        context = this;
    }
}
