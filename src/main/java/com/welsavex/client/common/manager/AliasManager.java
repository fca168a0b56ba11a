package com.welsavex.client.common.manager;

/**
 * push.AliasManager under the name two screens import; getInstance() returns push's instance.
 */
public class AliasManager extends com.welsavex.client.common.push.AliasManager {
}
