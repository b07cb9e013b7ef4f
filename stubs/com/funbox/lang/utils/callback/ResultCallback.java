// Stands in for the funbox lang library's two-value result callback type.
package com.funbox.lang.utils.callback;

import com.funbox.lang.utils.ThreadUtils;

public interface ResultCallback<A, B> extends ThreadUtils.Callback<A, B> {
}
