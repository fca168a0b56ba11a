// Stand-in for JPush's Android client (cn.jpush.android.api): the result of setAlias.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
