// Stands in for the funbox lang library's runtime setup: keeps the Application for AppContext
// and NetUtils.
package com.funbox.lang;

import android.app.Application;

public class LangRuntime {

    public static void init(Application app) {
        AppContext.app = app;
    }
}
