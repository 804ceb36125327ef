// Plain stand-in for the push service's alias/tag result callback, written from the app's calls.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    void gotResult(int code, String alias, Set<String> tags);
}
