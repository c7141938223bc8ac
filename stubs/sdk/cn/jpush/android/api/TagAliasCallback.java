/* Stand-in for the JPush SDK's TagAliasCallback (cn.jpush.android.api), which no registry serves; see JPushInterface. */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /** responseCode 0 on success; alias and tags as they were set. */
    void gotResult(int responseCode, String alias, Set<String> tags);
}
