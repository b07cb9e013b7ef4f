// Stands in for the funbox lang library's application holder.
package com.funbox.lang;

import android.app.Application;

public class AppContext {

    static Application app;

    public static Application getApplication() {
        return app;
    }
}
